package axs.util;

/**
 * Number helpers.
 */
public final class MathUtils
 {
  /**
   * Packs two ints into one long, the first in the high 32 bits and the second in the low 32 bits.
   * 
   * @param high        the value of the high half
   * @param low         the value of the low half
   */
  public static long getLong(int high, int low)
   { return ((long) high << 32) | (low & 0xFFFFFFFFL); }
 }
