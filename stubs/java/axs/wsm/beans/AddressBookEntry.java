// Stand-in for a contact in the address book of a user of the access-control server.
package axs.wsm.beans;

public final class AddressBookEntry
 {
  private String building, officeTel;

  public String getBuilding() { return building; }
  public String getOfficeTel() { return officeTel; }
 }
