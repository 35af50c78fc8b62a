package VeldaTra;

/**
 * Writes element values as XML text.
 */
public final class XmlWriter {
    private XmlWriter() {
    }

    /**
     * Appends the value with &amp; &lt; &gt; &quot; and &apos; escaped.
     */
    public static void writeValue(SimpleSchemaType schema, String value, WriterOptions options, StringBuilder xml) {
        if (value == null) {
            return;
        }
        for (char c : value.toCharArray()) {
            switch (c) {
                case '&' -> xml.append("&amp;");
                case '<' -> xml.append("&lt;");
                case '>' -> xml.append("&gt;");
                case '"' -> xml.append("&quot;");
                case '\'' -> xml.append("&apos;");
                default -> xml.append(c);
            }
        }
    }
}
