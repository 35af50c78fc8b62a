package VeldaTra;

/**
 * A NavigationProperty of an entity type: its target type as namespace and bare name, and the v2
 * Relationship with its roles.
 */
public class PropertyDef {
    public String name = "";
    public String namespace = "";
    public String targetType = "";
    public String targetEntitySet = "";
    public boolean isCollection;
    public boolean nullable = true;
    public boolean containsTarget;
    public String partner = "";
    public String relationship = "";
    public String fromRole = "";
    public String toRole = "";
}
