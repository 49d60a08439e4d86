package axs.web.extjs;

import axs.web.jackson.Jackson;
import axs.wsm.data.query.Filter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for ExtJS stores: their filters and totals.
 */
public final class Stores
 {
  /**
   * Builds the map of accepted filter properties.
   * 
   * @param namesAndClasses pairs of a property's name and the class of its value
   */
  public static ImmutableMap<String,Class<?>> parameterMap(Object... namesAndClasses)
   {
    ImmutableMap.Builder<String,Class<?>> builder = ImmutableMap.builder();
    // Arguments alternate name and class: an odd count throws ArrayIndexOutOfBoundsException, and
    // a repeated name throws IllegalArgumentException at build.
    for(int i = 0; i < namesAndClasses.length; i += 2)
     { builder.put((String) namesAndClasses[i], (Class<?>) namesAndClasses[i + 1]); }

    return builder.build();
   }

  /**
   * Reads an ExtJS filter array; the values of accepted properties are converted to their classes,
   * the other properties are passed over.
   * 
   * @param filterNode  the filter array, or null when there is none
   * @param accepted    the accepted properties with the classes of their values
   */
  public static BasicFilter parseFilter(JsonNode filterNode, Map<String,Class<?>> accepted)
   {
    ObjectMapper mapper = Jackson.newMapper();
    Map<String,Object> values = new HashMap<String,Object>();

    // No filter gives an empty filter, so every getter returns its default.
    if(filterNode != null)
     {
      for(JsonNode item : filterNode)
       {
        // path and asText give "" for an item without a property, so it is passed over unless ""
        // is accepted.
        String property = item.path("property").asText();
        // A repeated property keeps its last value; a value that does not convert throws
        // IllegalArgumentException.
        if(accepted.containsKey(property))
         { values.put(property, mapper.convertValue(item.get("value"), accepted.get(property))); }
       }
     }

    return new BasicFilter(values);
   }

  /**
   * Returns the total of records when the page tells it, else a negative value.
   * 
   * @param filter      the executed filter
   * @param size        the number of returned records
   */
  public static int deduceTotal(Filter filter, int size)
   { return filter.getOrderLimit() < 0 || size < filter.getOrderLimit() ? filter.getOrderOffset() + size : -1; }

  /**
   * Turns a filter into a query for all matching records.
   * 
   * @param filter      the filter to change
   */
  public static void switchToCounting(Filter filter)
   {
    // Offset 0 and limit -1 (no limit) make the answer hold every match, so getCount gives the
    // total; the filter is changed in place.
    filter.setOrderOffset(0);
    filter.setOrderLimit(-1);
   }

  /**
   * Returns the count of records from the answer to a counting query.
   * 
   * @param records     the answer
   */
  public static int getCount(Collection<?> records)
   { return records.size(); }
 }
