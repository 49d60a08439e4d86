// Stand-in for the organizational user values of the access-control server.
package axs.xatlas.dto;

import axs.xatlas.types.UserAttributeValue;

public final class UserOrgStructDTO
 {
  private UserAttributeValue userOrganizational0, userOrganizational1, userOrganizational2, userOrganizational3, userOrganizational4, userOrganizational5, userOrganizational6, userOrganizational7;

  public UserAttributeValue getUserOrganizational0() { return userOrganizational0; }
  public UserAttributeValue getUserOrganizational1() { return userOrganizational1; }
  public UserAttributeValue getUserOrganizational2() { return userOrganizational2; }
  public UserAttributeValue getUserOrganizational3() { return userOrganizational3; }
  public UserAttributeValue getUserOrganizational4() { return userOrganizational4; }
  public UserAttributeValue getUserOrganizational5() { return userOrganizational5; }
  public UserAttributeValue getUserOrganizational6() { return userOrganizational6; }
  public UserAttributeValue getUserOrganizational7() { return userOrganizational7; }
 }
