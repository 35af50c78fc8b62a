package VeldaTra;

/**
 * What a caller hands to an operation: the connection, the operation's input and its parameters.
 */
public class QueryContext {
    private final ConnectionConfig config;
    private final PropertyBag input;
    private final PropertyBag parameters = new PropertyBag();

    public QueryContext(ConnectionConfig config, PropertyBag input) {
        this.config = config;
        this.input = input;
    }

    public ConnectionConfig getConfig() {
        return config;
    }

    public PropertyBag getInput() {
        return input;
    }

    public PropertyBag getProperties() {
        return parameters;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public String getValue(String name) {
        return getParameter(name);
    }
}
