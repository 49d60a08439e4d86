// Stand-in for the signed-in subject of the access-control server; sign-in is not rebuilt.
package axs.web.shiro;

import axs.client.ClientManager;

public final class AxsSubject
 {
  /**
   * Returns the client of the web service.
   */
  public static ClientManager getClientManager()
   { return new ClientManager(); }
 }
