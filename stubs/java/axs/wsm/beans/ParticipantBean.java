// Stand-in for the user bean of the access-control server's event participants.
package axs.wsm.beans;

public final class ParticipantBean extends SystemUserBean
 {
  private String society;

  public String getSociety() { return society; }
 }
