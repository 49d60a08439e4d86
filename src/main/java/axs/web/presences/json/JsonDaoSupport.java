package axs.web.presences.json;

import axs.client.ClientManager;
import axs.web.extjs.Stores;
import axs.web.jackson.JsonDao;
import axs.web.shiro.AxsSubject;
import axs.wsm.data.query.Filter;
import axs.xatlas.types.UserAttributeValue;
import axs.xatlas.types.UserAttributeValueDate;
import axs.xatlas.types.UserAttributeValueDouble;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.rmi.RemoteException;
import java.util.Collection;

/**
 * Utility methods used by Presence JSON DAOs in this package.
 * 
 * @see PresenceJsonDao
 */
public abstract class JsonDaoSupport
 {
  /**
   * {@link ClientManager} of the web service. 
   */
  protected final ClientManager clientManager = AxsSubject.getClientManager();

  /**
   * Returns an absolute number of records.
   * 
   * @param filter      the filter being executed
   * @param data        the returned collection
   * @return the absolute total of records
   */
  protected final int getTotal(Filter filter, Collection<?> data) throws RemoteException
   {
    // A negative value means the filter cannot tell the total from the page size; any value of 0
    // or above is returned as it is.
    int total = Stores.deduceTotal(filter, data.size());

    if(total < 0)
     {
      // if the filter does not tell us the total, issue a count query

      Stores.switchToCounting(filter);
      total = Stores.getCount(clientManager.readDescriptor(filter.getBeanType(), filter));
     }

    return total;
   }

  /**
   * Fills user attribute value into a JSON object.
   * 
   * @param object      the target object
   * @param fieldName   the target field
   * @param value       the user attribute value
   */
  protected final void putUserValueObject(ObjectNode object, String fieldName, UserAttributeValue value)
   {
    // A missing value and a value holding null both become a JSON null rather than an object.
    if(value == null || value.getValue() == null)
     { object.putNull(fieldName); }
    else
     {
      ObjectNode valueNode = object.putObject(fieldName);
      // The type character is sent with the value so the client can tell a date from a number or a
      // string.
      valueNode.put("type", String.valueOf(value.getType()));

      switch(value.getType())
       {
        // Types 'd' and 't' must be UserAttributeValueDate instances; any other class here fails
        // the cast.
        case 'd':
        case 't':
          JsonDao.putDate(valueNode, "value", ((UserAttributeValueDate)value).getDate());
          break;
        
        case 'n':
          valueNode.put("value", ((UserAttributeValueDouble)value).getDouble());
          break;

        // Every type other than 'd', 't' and 'n' is expected to hold a String value, or the cast
        // fails.
        default:
          valueNode.put("value", (String)value.getValue());
          break;
       }
     }
   }
 }
