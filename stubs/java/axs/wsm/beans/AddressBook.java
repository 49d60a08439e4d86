// Stand-in for the address book of a user of the access-control server.
package axs.wsm.beans;

import java.util.Map;

public final class AddressBook
 {
  private Map<Integer,AddressBookEntry> contacts;

  /**
   * Returns the contact at a site, or null.
   */
  public AddressBookEntry getContact(int site) { return contacts.get(site); }
 }
