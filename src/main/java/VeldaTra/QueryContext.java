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

    /**
     * Reads the service's "$metadata" document, under the connection's URL (a file: or http: service
     * root), into the builder; when the options hold a FeedPotentialXpath, the feed at the connection's
     * FeedURL instead. A document that cannot be read or parsed is a ConnectorException.
     */
    public void loadSchema(ResultBuilder builder, PropertyBag options) throws ConnectorException {
        if (options != null && !StringUtils.isBlank(options.get("FeedPotentialXpath"))) {
            builder.loadFeed(UrlUtils.decode(config.getProperty("FeedURL")), options);
            return;
        }
        String root = CommonUtils.defaultIfEmpty(config.getProperty("URL"), "");
        builder.load(root + (root.endsWith("/") ? "" : "/") + "$metadata");
    }
}
