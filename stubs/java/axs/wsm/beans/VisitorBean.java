// Stand-in for the user bean of the access-control server's visitors.
package axs.wsm.beans;

public final class VisitorBean extends SystemUserBean
 {
  private String society;

  public String getSociety() { return society; }
 }
