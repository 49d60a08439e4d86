// Stand-in for the user beans of the access-control server; the data file's userType picks the class.
package axs.wsm.beans;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "userType")
@JsonSubTypes({
  @JsonSubTypes.Type(value = VisitableUserBean.class, names = { "28", "29" }),
  @JsonSubTypes.Type(value = VisitorBean.class, name = "33"),
  @JsonSubTypes.Type(value = ParticipantBean.class, name = "133") })
public abstract class SystemUserBean
 {
  private int id;

  public int getId() { return id; }
 }
