// Stand-in for the bean helpers of the access-control server: the user types come from the data file.
package axs.wsm.beans;

import axs.wsm.core.WSM;

public final class BeanUtils
 {
  /**
   * Returns the user types of the data file.
   */
  public static short[] getUserTypes()
   { return WSM.MAPPER.convertValue(WSM.data().path("userTypes"), short[].class); }
 }
