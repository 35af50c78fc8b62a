package VeldaTra;

/**
 * A key PropertyRef of an entity type, resolved to its field.
 */
public class PropertyRef {
    private final FieldDef property;

    public PropertyRef(FieldDef property) {
        this.property = property;
    }

    public FieldDef getProperty() {
        return property;
    }
}
