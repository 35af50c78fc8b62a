package VeldaTra;

/**
 * The connection's properties, parsed from a connection string "Name=Value;Name=Value" (names
 * match without regard to case), and the caller's logger.
 */
public class ConnectionConfig {
    private final PropertyBag properties = new PropertyBag();
    private DriverLogger logger;

    public ConnectionConfig(String connectionString) {
        if (connectionString != null) {
            for (String pair : connectionString.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    setProperty(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    public String get(String name) {
        return properties.get(name);
    }

    public String getProperty(String name) {
        return get(name);
    }

    public void setProperty(String name, String value) {
        properties.set(name, value);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return CommonUtils.toBoolean(get(name), defaultValue);
    }

    public boolean isEnabled(String name, boolean defaultValue) {
        return getBoolean(name, defaultValue);
    }

    public int getInt(String name, int defaultValue) {
        return StringUtils.parseInt(get(name), defaultValue);
    }

    public DriverLogger getLogger() {
        return logger;
    }

    public void setLogger(DriverLogger logger) {
        this.logger = logger;
    }

    private SchemaModel metadata;

    /**
     * The OData service's $metadata (see QueryContext.loadSchema), read once per connection; with a
     * FeedURL that can be read, the feed instead, as the column builder reads it.
     */
    private SchemaModel metadata() throws ConnectorException {
        if (metadata == null) {
            ResultBuilder builder = new ResultBuilder();
            PropertyBag options = new PropertyBag();
            try {
                if (!StringUtils.isBlank(get("FeedURL"))) {
                    options.set("FeedPotentialXpath", getFeedTables(null, null, UrlUtils.decode(get("FeedURL")))[0]
                            .getAttribute("other:feedpotentialxpath"));
                }
            } catch (ConnectorException e) {
                // An unreadable feed leaves the $metadata path.
            }
            new QueryContext(this, options).loadSchema(builder, options);
            metadata = builder.getSchema();
        }
        return metadata;
    }

    /**
     * One table per entity set (all when name is null, else the one so named, in any case). The
     * service has one catalog and schema, so those arguments select nothing.
     */
    public ODataEntity[] getTables(String catalog, String schema, String name) throws ConnectorException {
        java.util.List<ODataEntity> tables = new java.util.ArrayList<>();
        for (EntitySchema es : metadata().schemas) {
            for (NavigationProperty set : es.entitySetList) {
                if (name == null || name.equalsIgnoreCase(set.name)) {
                    ODataEntity table = new ODataEntity(set.name);
                    table.setAttribute("other:TableHref", set.name);
                    table.setAttribute("other:TableKind", "entity_set");
                    tables.add(table);
                }
            }
        }
        return tables.toArray(new ODataEntity[0]);
    }

    /**
     * One procedure per function import (all when name is null, else the one so named, in any case).
     */
    public ProcedureInfo[] getProcedures(String catalog, String schema, String name) throws ConnectorException {
        return metadata().procedures.stream().filter(p -> name == null || name.equalsIgnoreCase(p.getName()))
                .toArray(ProcedureInfo[]::new);
    }

    /**
     * The feed at the URL as one table whose other:feedpotentialxpath is the path of its repeating
     * element: /feed/entry for Atom; for JSON /json/value, /json/d when d is an array (v1), else
     * /json/d/results.
     */
    public ODataEntity[] getFeedTables(String catalog, String schema, String feedUrl) throws ConnectorException {
        try (java.io.InputStream in = new java.net.URL(feedUrl).openStream()) {
            String text = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).trim();
            ODataEntity feed = new ODataEntity(feedUrl.substring(feedUrl.lastIndexOf('/') + 1));
            com.fasterxml.jackson.databind.JsonNode json = text.startsWith("<") ? null
                    : new com.fasterxml.jackson.databind.ObjectMapper().readTree(text);
            feed.setAttribute("other:feedpotentialxpath", json == null ? "/feed/entry"
                    : json.has("value") ? "/json/value" : json.path("d").isArray() ? "/json/d" : "/json/d/results");
            return new ODataEntity[] {feed};
        } catch (java.io.IOException e) {
            throw new ConnectorException("ConnectionConfig", "Could not read the feed at " + feedUrl + ": " + e);
        }
    }

    /**
     * The HTTP options of the connection: the Timeout property (seconds, 60 when unset) and the logger.
     */
    public HttpOptions getHttpOptions() {
        return new HttpOptions(getInt("Timeout", 60), logger);
    }

    public record HttpOptions(int timeoutSeconds, DriverLogger logger) {
    }
}
