package VeldaTra;

import java.util.HashMap;
import java.util.Map;

/**
 * A component of an element: a value, attribute values by index, a nil flag and its schema.
 */
public class ElementNode {
    private String value = "";
    private final Map<Integer, String> attributes = new HashMap<>();
    private boolean nil;
    private SchemaElement schema;

    /**
     * The schema's local name, or "" without a schema.
     */
    public String getName() {
        return schema == null ? "" : schema.getLocalName();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAttribute(int index) {
        return attributes.get(index);
    }

    public void setAttribute(int index, String value) {
        attributes.put(index, value);
    }

    public boolean isNil() {
        return nil;
    }

    public void setNilled(boolean nil) {
        this.nil = nil;
    }

    public SchemaElement getSchema() {
        return schema;
    }

    public void setSchema(SchemaElement schema) {
        this.schema = schema;
    }

    /**
     * Resets the component to an empty one under the given schema.
     */
    public void initSchema(SchemaElement schema) {
        this.schema = schema;
        this.value = "";
        this.nil = false;
        this.attributes.clear();
    }

    /**
     * Without a schema the component is optional.
     */
    public boolean isOptional() {
        return schema == null || schema.isOptional();
    }

    public void validate(ValidationContext vc, int componentIndex, ErrorReporter errorReporter) {
        if (schema instanceof SimpleSchemaType) {
            ValidationContext.validateSimple(vc, errorReporter, (SimpleSchemaType) schema, value, componentIndex, 0);
        }
    }

    /**
     * Writes the value; a nil component writes nothing.
     */
    public void writeXml(WriterOptions options, boolean includeEmptyFields, StringBuilder xml) {
        if (!nil) {
            XmlWriter.writeValue(schema instanceof SimpleSchemaType ? (SimpleSchemaType) schema : null, value, options, xml);
        }
    }
}
