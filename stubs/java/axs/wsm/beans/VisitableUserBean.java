// Stand-in for the user bean of the access-control server's employees and external workers.
package axs.wsm.beans;

public final class VisitableUserBean extends SystemUserBean
 {
  private AddressBook addressBook;

  public AddressBook getAddressBook() { return addressBook; }
 }
