package VeldaTra;

/**
 * An operation of the driver, run on what a caller hands it.
 */
public interface MetadataProvider {
    void initialize(QueryContext context) throws ConnectorException;

    void populateColumns(QueryContext query) throws ConnectorException;

    String getTypeName();

    String getDescription();
}
