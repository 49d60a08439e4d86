// Stand-in for the functional user values of the access-control server.
package axs.xatlas.dto;

import axs.xatlas.types.UserAttributeValue;

public final class UserFunctStructDTO
 {
  private UserAttributeValue userFunctional0, userFunctional1, userFunctional2, userFunctional3, userFunctional4, userFunctional5, userFunctional6, userFunctional7, userFunctional8, userFunctional9;

  public UserAttributeValue getUserFunctional0() { return userFunctional0; }
  public UserAttributeValue getUserFunctional1() { return userFunctional1; }
  public UserAttributeValue getUserFunctional2() { return userFunctional2; }
  public UserAttributeValue getUserFunctional3() { return userFunctional3; }
  public UserAttributeValue getUserFunctional4() { return userFunctional4; }
  public UserAttributeValue getUserFunctional5() { return userFunctional5; }
  public UserAttributeValue getUserFunctional6() { return userFunctional6; }
  public UserAttributeValue getUserFunctional7() { return userFunctional7; }
  public UserAttributeValue getUserFunctional8() { return userFunctional8; }
  public UserAttributeValue getUserFunctional9() { return userFunctional9; }
 }
