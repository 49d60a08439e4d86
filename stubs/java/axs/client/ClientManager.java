// Stand-in for the client library of the access-control server: it answers from the data file that
// WSM reads, by bean type. Of a PresencesZoneFilter it honours what PresencesZoneFilter.selects
// tells; the evacuation flag, user typologies, inconsistent rows and the time-back windows are left out.
package axs.client;

import axs.wsm.beans.SystemUserBean;
import axs.wsm.core.WSM;
import axs.wsm.data.query.Filter;
import axs.wsm.data.query.IdFilter;
import axs.wsm.data.query.PresencesZoneFilter;
import axs.wsm.descriptor.Descriptor;
import axs.wsm.descriptor.PresencesZoneDescriptor;

import com.fasterxml.jackson.databind.JsonNode;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ClientManager
 {
  /**
   * Returns the descriptors of a bean type that a filter selects, after its offset and limit.
   */
  public <T extends Descriptor> Collection<T> readDescriptor(short beanType, Filter filter) throws RemoteException
   { return read("descriptors", beanType, beanType == 127 ? PresencesZoneDescriptor.class : Descriptor.class, filter); }

  /**
   * Returns the user beans of a bean type with the ids of a filter.
   */
  public <T extends SystemUserBean> Collection<T> readBeans(short beanType, IdFilter filter) throws RemoteException
   { return read("beans", beanType, SystemUserBean.class, filter); }

  @SuppressWarnings("unchecked")
  private static <T> Collection<T> read(String section, short beanType, Class<?> type, Filter filter)
   {
    List<T> rows = new ArrayList<T>();
    for(JsonNode node : WSM.data().path(section).path(String.valueOf(beanType)))
     {
      T row = (T) WSM.MAPPER.convertValue(node, type);
      if(filter instanceof IdFilter ? ((IdFilter) filter).contains(node.path("id").asInt()) :
        ((PresencesZoneFilter) filter).selects((PresencesZoneDescriptor) row))
       { rows.add(row); }
     }

    int from = Math.min(filter.getOrderOffset(), rows.size());
    return rows.subList(from, filter.getOrderLimit() < 0 ? rows.size() : Math.min(rows.size(), from + filter.getOrderLimit()));
   }
 }
