package VeldaTra;

/**
 * The schema of an element: its name, whether it is optional (unless declared required) and how
 * often it may repeat (once unless declared).
 */
public abstract class SchemaElement {
    private final String qualifiedName;
    private boolean optional = true;
    private int maxOccurs = 1;

    protected SchemaElement(String qualifiedName) {
        this.qualifiedName = qualifiedName;
    }

    /**
     * The name without its namespace prefix.
     */
    public String getLocalName() {
        return ValueUtils.localName(qualifiedName);
    }

    public String getQualifiedName() {
        return qualifiedName;
    }

    public abstract boolean isComplex();

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public int getMaxOccurs() {
        return maxOccurs;
    }

    public void setMaxOccurs(int maxOccurs) {
        this.maxOccurs = maxOccurs;
    }
}
