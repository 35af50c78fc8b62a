package VeldaTra;

/**
 * The schema of an element that holds a value, with a maximum length (0: none).
 */
public class SimpleSchemaType extends SchemaElement {
    private final int maxLength;

    public SimpleSchemaType(String qualifiedName, int maxLength) {
        super(qualifiedName);
        this.maxLength = maxLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public boolean isComplex() {
        return false;
    }
}
