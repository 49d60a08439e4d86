// Stand-in for the query filters of the access-control server: a bean type, an offset and a limit
// (negative: no limit).
package axs.wsm.data.query;

public abstract class Filter
 {
  private final short beanType;
  private int orderOffset, orderLimit = -1;

  protected Filter(short beanType) { this.beanType = beanType; }

  public short getBeanType() { return beanType; }
  public int getOrderOffset() { return orderOffset; }
  public void setOrderOffset(int orderOffset) { this.orderOffset = orderOffset; }
  public int getOrderLimit() { return orderLimit; }
  public void setOrderLimit(int orderLimit) { this.orderLimit = orderLimit; }
 }
