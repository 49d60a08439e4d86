package axs.web.jackson;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;

/**
 * Helpers for DAOs that write JSON.
 */
public abstract class JsonDao
 {
  /**
   * Puts a time as an ISO-8601 date string, such as "2026-12-01T08:00:00Z".
   * 
   * @param object      the target object
   * @param fieldName   the target field
   * @param millis      the time in milliseconds since the epoch
   */
  public static void putDate(ObjectNode object, String fieldName, long millis)
   { object.put(fieldName, Instant.ofEpochMilli(millis).toString()); }
 }
