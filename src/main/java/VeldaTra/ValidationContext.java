package VeldaTra;

import java.util.HashMap;
import java.util.Map;

/**
 * Where validation takes place: the document name, the path and the line and column of each
 * component; plus the checks of simple and complex values.
 */
public class ValidationContext {
    private final String documentName;
    private final String path;
    private final Map<Integer, int[]> positions = new HashMap<>();

    public ValidationContext(String documentName, String path) {
        this.documentName = documentName;
        this.path = path;
    }

    public String getDocumentName() {
        return documentName;
    }

    public String getPath() {
        return path;
    }

    public void setPosition(int componentIndex, int line, int column) {
        positions.put(componentIndex, new int[] { line, column });
    }

    public int getLineNumber(int componentIndex) {
        return positions.getOrDefault(componentIndex, new int[2])[0];
    }

    public int getColumnNumber(int componentIndex) {
        return positions.getOrDefault(componentIndex, new int[2])[1];
    }

    /**
     * Reports an empty value of a required element (code 1) and a value longer than the maximum
     * length (code 5). A sub-component index above 0 is named in the message.
     */
    public static void validateSimple(ValidationContext vc, ErrorReporter reporter, SimpleSchemaType schema,
            String value, int componentIndex, int subComponentIndex) {
        String name = schema.getLocalName() + (subComponentIndex > 0 ? "." + subComponentIndex : "");
        if (ValueUtils.isEmpty(value) && !schema.isOptional()) {
            report(vc, reporter, 1, "Element " + name + " is required, but has no value.", "1", componentIndex);
        } else if (schema.getMaxLength() > 0 && value.length() > schema.getMaxLength()) {
            report(vc, reporter, 5, "Element " + name + " is longer than " + schema.getMaxLength() + " characters.",
                    "5", componentIndex);
        }
    }

    /**
     * Validates each component against the schema component at its index (one beyond the schema is
     * reported with code 0) and reports the first missing required component (code 13).
     */
    public static void validateComplex(ValidationContext vc, ErrorReporter reporter, ComplexSchemaElement schema,
            int componentIndex, ComponentGroup components) {
        for (int i = 0; i < components.size(); i++) {
            SchemaElement component = schema.getComponent(i);
            if (component == null) {
                report(vc, reporter, 0, "Component at " + i + " is not required, but is present.", "13", componentIndex);
            } else if (!component.isComplex()) {
                validateSimple(vc, reporter, (SimpleSchemaType) component, components.get(i).getValue(), i + 1, 0);
            }
        }
        SchemaElement next = schema.getComponent(components.size());
        if (next != null && !next.isOptional()) {
            report(vc, reporter, 13, "Component " + next.getLocalName() + " is required, but it's missing.", "1",
                    componentIndex);
        }
    }

    private static void report(ValidationContext vc, ErrorReporter reporter, int code, String message, String subKey,
            int componentIndex) {
        reporter.report(code, message, vc.getDocumentName(), vc.getPath(), "000", "8", subKey, componentIndex,
                vc.getLineNumber(componentIndex), vc.getColumnNumber(componentIndex));
    }
}
