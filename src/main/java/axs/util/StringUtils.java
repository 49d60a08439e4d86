package axs.util;

/**
 * String helpers.
 */
public final class StringUtils
 {
  /**
   * Tells whether a string is null or empty.
   * 
   * @param value       the examined string
   */
  public static boolean isEmptyString(String value)
   { return value == null || value.isEmpty(); }
 }
