package VeldaTra;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * An EntityType. propertyBindings maps a field's binding key to its ParameterBinding list;
 * attributes holds the element's attributes by local name (such as OpenType).
 */
public class EntityType {
    public String qualifiedName = "";
    public String namespace = "";
    public String baseTypeName = "";
    public EntityType baseType;
    public final List<EntityType> derivedTypes = new ArrayList<>();
    public final List<FieldDef> properties = new ArrayList<>();
    public final List<PropertyDef> navigationProperties = new ArrayList<>();
    public boolean hasStream;
    public final Vector<String> keyNames = new Vector<>();
    public final List<PropertyRef> propertyRefs = new ArrayList<>();
    public final Hashtable<String, Vector<ParameterBinding>> propertyBindings = new Hashtable<>();
    public final Hashtable<String, String> attributes = new Hashtable<>();
}
