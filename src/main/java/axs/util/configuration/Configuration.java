package axs.util.configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of named properties.
 */
public class Configuration
 {
  /**
   * A HashMap: a property set to null reads the same as an unset one, and concurrent writes need
   * outside locking.
   */
  private final Map<String,Object> properties = new HashMap<String,Object>();

  /**
   * Returns a property, or null when it is not set.
   * 
   * @param name        the property's name
   */
  public Object get(String name)
   { return properties.get(name); }

  /**
   * Sets a property.
   * 
   * @param name        the property's name
   * @param value       the new value
   */
  public void set(String name, Object value)
   { properties.put(name, value); }
 }
