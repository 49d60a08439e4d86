// Stand-in for the presence descriptor of the access-control server (bean type 127): a user's stay
// in a zone, with times in milliseconds (0: none) and the duration of a closed stay.
package axs.wsm.descriptor;

import axs.xatlas.dto.UserFunctStructDTO;
import axs.xatlas.dto.UserOrgStructDTO;

public final class PresencesZoneDescriptor extends Descriptor
 {
  private short userType;
  private int userId, site, zoneId, arrivalZoneId, departureZoneId, userCompany, userExtCompanyId, assemblyPointId;
  private String userTypologyName, zoneName, userIdentifier, userSurname, userFirstname, companyName,
    externalCompanyName, societyName, assemblyPointName, idEmploy, idCompany, idSubComp;
  private boolean unWelcome, allowed, safety, forcedSafety, emergencyManager, personToAssist;
  private long arriveTimestamp, exitTimestamp, duration;
  private UserFunctStructDTO userFuncStruct;
  private UserOrgStructDTO userOrgStruct;

  public short getUserType() { return userType; }
  public int getUserId() { return userId; }
  public int getSite() { return site; }
  public int getZoneId() { return zoneId; }
  public int getArrivalZoneId() { return arrivalZoneId; }
  public int getDepartureZoneId() { return departureZoneId; }
  public int getUserCompany() { return userCompany; }
  public int getUserExtCompanyId() { return userExtCompanyId; }
  public int getAssemblyPointId() { return assemblyPointId; }
  public String getUserTypologyName() { return userTypologyName; }
  public String getZoneName() { return zoneName; }
  public String getUserIdentifier() { return userIdentifier; }
  public String getUserSurname() { return userSurname; }
  public String getUserFirstname() { return userFirstname; }
  public String getCompanyName() { return companyName; }
  public String getExternalCompanyName() { return externalCompanyName; }
  public String getSocietyName() { return societyName; }
  public String getAssemblyPointName() { return assemblyPointName; }
  public String getIdEmploy() { return idEmploy; }
  public String getIdCompany() { return idCompany; }
  public String getIdSubComp() { return idSubComp; }
  public boolean isUnWelcome() { return unWelcome; }
  public boolean isAllowed() { return allowed; }
  public boolean isSafety() { return safety; }
  public boolean isForcedSafety() { return forcedSafety; }
  public boolean getEmergencyManager() { return emergencyManager; }
  public boolean getPersonToAssist() { return personToAssist; }
  public long getArriveTimestamp() { return arriveTimestamp; }
  public long getExitTimestamp() { return exitTimestamp; }
  public void setExitTimestamp(long exitTimestamp) { this.exitTimestamp = exitTimestamp; }
  public long getDuration() { return duration; }
  public void setDuration(long duration) { this.duration = duration; }
  public UserFunctStructDTO getUserFuncStruct() { return userFuncStruct; }
  public UserOrgStructDTO getUserOrgStruct() { return userOrgStruct; }
 }
