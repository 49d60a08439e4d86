// Stand-in for the descriptors of the access-control server: an id, a name and a description.
package axs.wsm.descriptor;

public class Descriptor
 {
  private int id;
  private String name, description;

  public int getId() { return id; }
  public String getName() { return name; }
  public String getDescription() { return description; }
 }
