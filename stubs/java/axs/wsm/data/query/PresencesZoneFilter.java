// Stand-in for the presence filter of the access-control server (bean type 127).
package axs.wsm.data.query;

import axs.wsm.descriptor.PresencesZoneDescriptor;

import com.google.common.primitives.Ints;
import com.google.common.primitives.Shorts;

import java.sql.Timestamp;

public final class PresencesZoneFilter extends Filter
 {
  private int[] zones, companies, extCompanies, sites, assemblyPoints;
  private short[] userTypes;
  private boolean allCompanies, allSites, inThisMoment, showAllAccess;
  private Timestamp timeWindowStart, timeWindowEnd, timeNow;
  private long duration;

  public PresencesZoneFilter() { super((short) 127); }

  public void setEvacuation(boolean evacuation) { }
  public void setZonesParameter(int[] zones) { this.zones = zones; }
  public void setUserTypesParameter(short[] userTypes) { this.userTypes = userTypes; }
  public void setUserCompaniesParameter(int[] companies) { this.companies = companies; }
  public void setUserExtCompaniesParameter(int[] extCompanies) { this.extCompanies = extCompanies; }
  public void setTerminalSitesParameters(int[] sites) { this.sites = sites; }
  public void setUserTypeId(int[] userTypeIds) { }
  public void setAssemblyPoints(int[] assemblyPoints) { this.assemblyPoints = assemblyPoints; }
  public void setAllCompanies(boolean allCompanies) { this.allCompanies = allCompanies; }
  public void setAllSites(boolean allSites) { this.allSites = allSites; }
  public void setInThisMoment(boolean inThisMoment) { this.inThisMoment = inThisMoment; }
  public boolean isShowAllAccess() { return showAllAccess; }
  public void setShowAllAccess(boolean showAllAccess) { this.showAllAccess = showAllAccess; }
  public void setTimeWindowStart(Timestamp timeWindowStart) { this.timeWindowStart = timeWindowStart; }
  public void setTimeWindowEnd(Timestamp timeWindowEnd) { this.timeWindowEnd = timeWindowEnd; }
  public Timestamp getTimeNow() { return timeNow; }
  public void setTimeNow(Timestamp timeNow) { this.timeNow = timeNow; }
  public long getDuration() { return duration; }
  public void setDuration(long duration) { this.duration = duration; }
  public void setWindowsTimeBack(Timestamp windowsTimeBack) { }
  public void setWindowsTimeBackVehicle(Timestamp windowsTimeBackVehicle) { }
  public void setIncludeInconsistent(boolean includeInconsistent) { }

  /**
   * Tells whether a presence is selected: by zone (zone, arrival or departure zone), user type,
   * site unless all sites, company unless all companies, external company and assembly point, where
   * each is given; and by the time window: arrived at or before its end when one is set, and still
   * open or, unless only this moment is asked for, left at or after its start.
   */
  public boolean selects(PresencesZoneDescriptor presence)
   {
    return (zones == null || Ints.contains(zones, presence.getZoneId()) ||
        Ints.contains(zones, presence.getArrivalZoneId()) || Ints.contains(zones, presence.getDepartureZoneId())) &&
      (userTypes == null || Shorts.contains(userTypes, presence.getUserType())) &&
      (allSites || sites == null || Ints.contains(sites, presence.getSite())) &&
      (allCompanies || companies == null || Ints.contains(companies, presence.getUserCompany())) &&
      (extCompanies == null || Ints.contains(extCompanies, presence.getUserExtCompanyId())) &&
      (assemblyPoints == null || Ints.contains(assemblyPoints, presence.getAssemblyPointId())) &&
      (timeWindowEnd == null || presence.getArriveTimestamp() <= timeWindowEnd.getTime()) &&
      (presence.getExitTimestamp() == 0 ||
        !inThisMoment && (timeWindowStart == null || presence.getExitTimestamp() >= timeWindowStart.getTime()));
   }
 }
