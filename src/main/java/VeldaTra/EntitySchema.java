package VeldaTra;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * One Schema of a $metadata document. Types and associations are keyed by their namespace- and
 * alias-qualified names; entity sets by their own name and by their type's qualified name.
 */
public class EntitySchema {
    public String namespace = "";
    public String alias = "";
    public final List<NavigationProperty> entitySetList = new ArrayList<>();
    public final Hashtable<String, NavigationProperty> entitySets = new Hashtable<>();
    public final Hashtable<String, EntityType> entityTypes = new Hashtable<>();
    public final Hashtable<String, Association> associations = new Hashtable<>();
}
