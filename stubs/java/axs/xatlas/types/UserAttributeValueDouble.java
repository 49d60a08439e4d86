// Stand-in for a number user value of the access-control server.
package axs.xatlas.types;

public final class UserAttributeValueDouble extends UserAttributeValue
 {
  public double getDouble() { return ((Number) getValue()).doubleValue(); }
 }
