package VeldaTra;

import java.util.List;

/**
 * The schema of an element made of components: the component schemas by index and the names of
 * its attributes.
 */
public class ComplexSchemaElement extends SchemaElement {
    private final List<SchemaElement> components;
    private String[] attributeNames = new String[0];

    public ComplexSchemaElement(String qualifiedName, SchemaElement... components) {
        super(qualifiedName);
        this.components = List.of(components);
    }

    /**
     * The schema of the component at the index, or null past the last one.
     */
    public SchemaElement getComponent(int index) {
        return index < components.size() ? components.get(index) : null;
    }

    public int getComponentCount() {
        return components.size();
    }

    public void setAttributeNames(String... attributeNames) {
        this.attributeNames = attributeNames;
    }

    @Override
    public boolean isComplex() {
        return true;
    }

    /**
     * Reports (code 3) an attribute index beyond the declared attribute names.
     */
    public void validateAttributes(RepeatingElement element, int attributeIndex, String value, int componentIndex,
            int line, int column, ErrorReporter reporter) {
        if (attributeIndex >= attributeNames.length) {
            reporter.report(3, "Attribute " + attributeIndex + " ('" + value + "') of element "
                    + element.getDisplayName() + " is not declared.", "", element.getQualifiedName(), "000",
                    "8", "3", componentIndex, line, column);
        }
    }
}
