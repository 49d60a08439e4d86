// Stand-in for the presence settings of the access-control server, filled from the data file's
// configuration named PRESENTS_ZONE_NAME; the search times are given in hours.
package axs.gui.util;

import axs.util.configuration.Configuration;

import java.sql.Timestamp;
import java.util.concurrent.TimeUnit;

public final class PresentsZoneSettings extends Configuration
 {
  public static final String PRESENTS_ZONE_NAME = "PresentsZone";

  public boolean isShowCompanyExtFieldWithDescriptionEnable() { return flag("showCompanyExtFieldWithDescriptionEnable"); }
  public boolean isShowCompanyExtFieldWithDescriptionBeforeName() { return flag("showCompanyExtFieldWithDescriptionBeforeName"); }
  public boolean isShowVisitorCompany() { return flag("showVisitorCompany"); }
  public boolean isShowAssemblyPointFieldWithDescriptionEnable() { return flag("showAssemblyPointFieldWithDescriptionEnable"); }
  public boolean isShowAssemblyPointFieldWithDescriptionBeforeName() { return flag("showAssemblyPointFieldWithDescriptionBeforeName"); }
  public boolean isShowZoneFieldWithDescriptionEnable() { return flag("showZoneFieldWithDescriptionEnable"); }
  public boolean isShowZoneFieldWithDescriptionBeforeName() { return flag("showZoneFieldWithDescriptionBeforeName"); }
  public int getLimitWindow() { return ((Number) get("limitWindow")).intValue(); }

  /**
   * Returns the reference time less the configured search hours.
   */
  public Timestamp getSearchTime(long reference) { return hoursBefore(reference, "searchTimeHours"); }

  /**
   * Returns the reference time less the configured search hours of vehicles.
   */
  public Timestamp getSearchTimeVehicles(long reference) { return hoursBefore(reference, "searchTimeVehiclesHours"); }

  private boolean flag(String name) { return Boolean.TRUE.equals(get(name)); }

  private Timestamp hoursBefore(long reference, String name)
   { return new Timestamp(reference - TimeUnit.HOURS.toMillis(((Number) get(name)).longValue())); }
 }
