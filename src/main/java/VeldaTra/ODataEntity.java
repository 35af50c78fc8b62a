package VeldaTra;

import java.util.Set;

/**
 * A table (or feed) of an OData service: its name and attributes such as other:TableHref.
 */
public class ODataEntity {
    private final String name;
    private final PropertyBag attributes = new PropertyBag();

    public ODataEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getAttribute(String attribute) {
        return attributes.get(attribute);
    }

    public void setAttribute(String attribute, String value) {
        attributes.set(attribute, value);
    }

    public Set<String> getAttributeNames() {
        return attributes.values.keySet();
    }
}
