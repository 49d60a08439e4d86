package axs.web;

import axs.client.ClientManager;
import axs.wsm.beans.SystemUserBean;
import axs.wsm.data.query.IdFilter;

import com.google.common.primitives.Ints;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A cache of user beans of one bean type: ids are queued first, then loaded all in one call.
 */
public final class CachedBeans<T extends SystemUserBean>
 {
  private final short beanType;
  /**
   * A set, so an id queued twice is asked for once.
   */
  private final Set<Integer> queued = new HashSet<Integer>();
  private final Map<Integer,T> loaded = new HashMap<Integer,T>();

  /**
   * Creates a cache.
   * 
   * @param beanType    the bean type of the user beans
   */
  public CachedBeans(short beanType)
   { this.beanType = beanType; }

  /**
   * Queues an id for loading; 0 is no id.
   * 
   * @param id          the bean's id
   */
  public void add(int id)
   {
    // 0 means no id, so it is never sent to the server.
    if(id != 0)
     { queued.add(id); }
   }

  /**
   * Loads all queued beans.
   * 
   * @param clientManager the client of the server
   */
  public void load(ClientManager clientManager) throws RemoteException
   {
    // No server call when nothing is queued.
    if(queued.isEmpty())
     { return; }

    // Ids stay queued after loading, so a later load asks for all of them again; an id not
    // returned stays absent and get gives null.
    for(T bean : clientManager.<T>readBeans(beanType, new IdFilter(Ints.toArray(queued))))
     { loaded.put(bean.getId(), bean); }
   }

  /**
   * Returns a loaded bean, or null.
   * 
   * @param id          the bean's id
   */
  public T get(int id)
   { return loaded.get(id); }
 }
