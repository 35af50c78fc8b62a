package VeldaTra;

/**
 * Base of operations: binds the connection, the input and the session of the context it runs on.
 */
public abstract class BaseMetadataProvider implements MetadataProvider {
    protected ConnectionConfig config;
    protected ConnectionConfig connection;
    protected PropertyBag options;
    protected PropertyBag properties;
    protected SessionContext session;
    protected boolean includeEtag;
    protected boolean includeParentReference;
    protected boolean mapNativeTypes;

    protected void prepare(QueryContext query) {
        config = connection = query.getConfig();
        options = properties = query.getInput();
        session = SessionContext.current();
        includeEtag = config.getBoolean("IncludeEtag", false);
        includeParentReference = config.getBoolean("IncludeParentReference", false);
        mapNativeTypes = config.getBoolean("MapNativeTypes", false);
    }

    protected void bindContext(QueryContext context) {
        prepare(context);
    }

    @Override
    public void initialize(QueryContext context) throws ConnectorException {
        bindContext(context);
    }

    @Override
    public void populateColumns(QueryContext query) throws ConnectorException {
        prepare(query);
    }

    @Override
    public String getTypeName() {
        return "";
    }

    @Override
    public String getDescription() {
        return null;
    }

    /**
     * Each character that is not a letter, digit or '_' becomes '_'.
     */
    protected String encodeName(String name) {
        return name.replaceAll("[^\\p{L}\\p{N}_]", "_");
    }

    /**
     * The type name a metadata row carries for a java.sql.Types code.
     */
    protected String typeNameOf(int dataType) {
        return switch (dataType) {
            case java.sql.Types.INTEGER -> "int";
            case java.sql.Types.BIGINT -> "long";
            case java.sql.Types.TINYINT -> "tinyint";
            case java.sql.Types.SMALLINT -> "smallint";
            case java.sql.Types.BOOLEAN -> "boolean";
            case java.sql.Types.TIMESTAMP -> "datetime";
            case java.sql.Types.DATE -> "date";
            case java.sql.Types.TIME -> "time";
            case java.sql.Types.DECIMAL -> "decimal";
            case java.sql.Types.DOUBLE -> "double";
            case java.sql.Types.REAL -> "float";
            case java.sql.Types.VARBINARY -> "binary";
            default -> "string";
        };
    }

    /**
     * The connection's DataFormat, JSON by default.
     */
    protected String responseFormatOf(ODataEntity table, ConnectionConfig config) {
        return CommonUtils.defaultIfEmpty(config.getProperty("DataFormat"), "JSON");
    }

    /**
     * The options' CatalogName, else the connection's, else blank.
     */
    public static String catalogOf(ConnectionConfig config, PropertyBag options) {
        return settingOf(config, options, "CatalogName");
    }

    /**
     * The options' SchemaName, else the connection's, else blank.
     */
    public static String schemaOf(ConnectionConfig config, PropertyBag options) {
        return settingOf(config, options, "SchemaName");
    }

    private static String settingOf(ConnectionConfig config, PropertyBag options, String name) {
        return CommonUtils.defaultIfEmpty(options.get(name), CommonUtils.defaultIfEmpty(config.getProperty(name), ""));
    }

    /**
     * The table of that name, found without regard to case when ignoreCase is set; null if none.
     */
    public static ODataEntity resolveEntity(ConnectionConfig config, QueryContext query, PropertyBag options,
                                            String catalog, String schema, String name, boolean ignoreCase)
            throws ConnectorException {
        return EntityLookup.findEntity(config, catalog, schema, name, ignoreCase, false);
    }

    /**
     * The entity type of that name, namespace-qualified or bare, from the first schema declaring it.
     */
    protected static EntityType findEntityTypeByName(java.util.List<EntitySchema> schemas, String name) {
        for (EntitySchema es : schemas) {
            EntityType type = es.entityTypes.get(name);
            type = type != null ? type : es.entityTypes.get(es.namespace + "." + name);
            if (type != null) {
                return type;
            }
        }
        return null;
    }
}
