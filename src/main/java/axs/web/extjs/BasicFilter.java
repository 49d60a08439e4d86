package axs.web.extjs;

import java.util.Map;

/**
 * The values of an ExtJS filter, by property name.
 */
public final class BasicFilter
 {
  /**
   * Kept as given; parseFilter builds a new map for each filter.
   */
  private final Map<String,Object> values;

  /**
   * Creates a filter.
   * 
   * @param values      the values by property name
   */
  BasicFilter(Map<String,Object> values)
   { this.values = values; }

  /**
   * Returns a value as an int.
   * 
   * @param name          the property's name
   * @param defaultValue  the value when the property is absent
   */
  public int getInt(String name, int defaultValue)
   { return get(name, Integer.class, defaultValue); }

  /**
   * Returns a value.
   * 
   * @param name          the property's name
   * @param type          the value's class
   * @param defaultValue  the value when the property is absent
   */
  public <T> T get(String name, Class<T> type, T defaultValue)
   {
    Object value = values.get(name);
    // Null, also stored for a missing or JSON null value, gives the default; a value of another
    // class throws ClassCastException.
    return value == null ? defaultValue : type.cast(value);
   }
 }
