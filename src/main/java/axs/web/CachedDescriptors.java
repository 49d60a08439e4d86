package axs.web;

import axs.client.ClientManager;
import axs.wsm.data.query.IdFilter;
import axs.wsm.descriptor.Descriptor;

import com.google.common.primitives.Ints;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A cache of descriptors of one bean type: ids are queued first, then loaded all in one call.
 */
public final class CachedDescriptors<T extends Descriptor>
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
   * @param beanType    the bean type of the descriptors
   */
  public CachedDescriptors(short beanType)
   { this.beanType = beanType; }

  /**
   * Queues an id for loading; 0 is no id.
   * 
   * @param id          the descriptor's id
   */
  public void add(int id)
   {
    // 0 means no id, so it is never sent to the server.
    if(id != 0)
     { queued.add(id); }
   }

  /**
   * Loads all queued descriptors.
   * 
   * @param clientManager the client of the server
   */
  public void load(ClientManager clientManager) throws RemoteException
   {
    // No server call when nothing is queued.
    if(queued.isEmpty())
     { return; }

    // Queued ids are kept after loading, so a later load asks for them again; ids not returned
    // stay absent, and get and getName give null.
    for(T descriptor : clientManager.<T>readDescriptor(beanType, new IdFilter(Ints.toArray(queued))))
     { loaded.put(descriptor.getId(), descriptor); }
   }

  /**
   * Returns a loaded descriptor, or null.
   * 
   * @param id          the descriptor's id
   */
  public T get(int id)
   { return loaded.get(id); }

  /**
   * Returns the name of a loaded descriptor, or null.
   * 
   * @param id          the descriptor's id
   */
  public String getName(int id)
   { return loaded.containsKey(id) ? loaded.get(id).getName() : null; }
 }
