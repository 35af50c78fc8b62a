package VeldaTra;

/**
 * A node of an XML document that may hold named components.
 */
public abstract class XmlNodeBase {
    /**
     * Whether a non-nil component of the given name (an XPath step) is present.
     */
    public abstract boolean hasComponent(String xpathToken);
}
