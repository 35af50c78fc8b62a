package VeldaTra;

/**
 * What a connection supports: its command types and whether it alters tables, runs DDL and keeps
 * its metadata read-only.
 */
public class ConnectionCapabilities {
    public String[] commandTypes = new String[0];
    public boolean supportsAlter;
    public boolean supportsDdl;
    public boolean readOnlyMetadata;
}
