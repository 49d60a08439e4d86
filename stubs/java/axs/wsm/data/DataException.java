// Stand-in for the data error of the access-control server.
package axs.wsm.data;

import java.rmi.RemoteException;

public final class DataException extends RemoteException
 {
  private static final long serialVersionUID = 1L;

  /**
   * Creates an error by its code; 101: the result limit is reached.
   */
  public DataException(int code)
   { super("Data error " + code); }

  private DataException(String message)
   { super(message); }

  /**
   * Creates the error for a bean that does not exist.
   */
  public static DataException nonExistentBean(int id, short beanType)
   { return new DataException("No bean " + id + " of type " + beanType); }
 }
