// Stand-in for the web service manager of the access-control server: it serves the JSON data file
// named by the system property axs.data, read afresh on each call.
package axs.wsm.core;

import axs.util.configuration.Configuration;
import axs.wsm.data.DataException;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.rmi.RemoteException;
import java.util.Map;

public final class WSM
 {
  /**
   * Reads the data file's beans through their fields.
   */
  public static final ObjectMapper MAPPER = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, Visibility.ANY);

  /**
   * Reads the data file.
   */
  public static JsonNode data()
   {
    try
     { return MAPPER.readTree(new File(System.getProperty("axs.data"))); }
    catch(IOException e)
     { throw new UncheckedIOException(e); }
   }

  /**
   * Returns the cache of configurations.
   */
  public static ConfigurationCache configurationCache()
   { return new ConfigurationCache(); }

  /**
   * Copies the properties of a named configuration into a target.
   */
  public static void getCachedConfiguration(String name, Configuration target) throws DataException
   {
    for(Map.Entry<String,Object> property : MAPPER.convertValue(data().path("configurations").path(name),
      new TypeReference<Map<String,Object>>() { }).entrySet())
     { target.set(property.getKey(), property.getValue()); }
   }

  /**
   * The cache of configurations.
   */
  public static final class ConfigurationCache
   {
    /**
     * Copies the properties of a named configuration into a target.
     */
    public void getConfiguration(String name, Configuration target) throws RemoteException
     { getCachedConfiguration(name, target); }
   }
 }
