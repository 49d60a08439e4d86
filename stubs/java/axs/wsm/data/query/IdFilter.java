// Stand-in for the filter of the access-control server that selects beans by id; the call names
// the bean type.
package axs.wsm.data.query;

import com.google.common.primitives.Ints;

public final class IdFilter extends Filter
 {
  private final int[] ids;

  public IdFilter(int... ids)
   {
    super((short) 0);
    this.ids = ids;
   }

  /**
   * Tells whether the filter selects an id.
   */
  public boolean contains(int id) { return Ints.contains(ids, id); }
 }
