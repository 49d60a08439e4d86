// Stand-in for a date user value of the access-control server.
package axs.xatlas.types;

public final class UserAttributeValueDate extends UserAttributeValue
 {
  public long getDate() { return ((Number) getValue()).longValue(); }
 }
