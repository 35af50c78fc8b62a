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

    protected void prepare(QueryContext query) {
        config = connection = query.getConfig();
        options = properties = query.getInput();
        session = SessionContext.current();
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
}
