// Stand-in for a user value of the access-control server: its type character picks the class
// ('d' and 't' dates in milliseconds, 'n' numbers; any other a string).
package axs.xatlas.types;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type", visible = true, defaultImpl = UserAttributeValue.class)
@JsonSubTypes({
  @JsonSubTypes.Type(value = UserAttributeValueDate.class, names = { "d", "t" }),
  @JsonSubTypes.Type(value = UserAttributeValueDouble.class, name = "n") })
public class UserAttributeValue
 {
  private char type;
  private Object value;

  public char getType() { return type; }
  public Object getValue() { return value; }
 }
