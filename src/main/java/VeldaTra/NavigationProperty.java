package VeldaTra;

import java.util.Hashtable;

/**
 * An EntitySet: its type, whether a containment navigation targets that type, and its
 * NavigationPropertyBindings (path to target set).
 */
public class NavigationProperty {
    public String name = "";
    public String entityTypeName = "";
    public EntityType entityType;
    public boolean isContained;
    public final Hashtable<String, String> navigationBindings = new Hashtable<>();
}
