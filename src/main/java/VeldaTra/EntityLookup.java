/*
 * Looks up tables and procedures through ConnectionConfig, which already matches names without
 * regard to case. findEntity then applies its own case rule, and getProcedureParameters takes the
 * first match's parameters.
 */
package VeldaTra;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds tables and procedure parameters of the connection's OData service.
 */
public final class EntityLookup {
    private EntityLookup() {
    }

    /**
     * The table of that name, or null (a ConnectorException with throwIfMissing).
     */
    public static ODataEntity findEntity(ConnectionConfig config, String catalog, String schema, String name,
                                         boolean ignoreCase, boolean throwIfMissing) throws ConnectorException {
        for (ODataEntity table : config.getTables(catalog, schema, name)) {
            // With ignoreCase, the first table getTables returns wins; otherwise case must match
            // exactly, so "books" misses "Books".
            if (ignoreCase || table.getName().equals(name)) {
                return table;
            }
        }
        if (throwIfMissing) {
            throw new ConnectorException("EntityLookup", "No table named " + name);
        }
        return null;
    }

    public static List<ProcedureParameter> getProcedureParameters(ConnectionConfig config, String procedure)
            throws ConnectorException {
        for (ProcedureInfo info : config.getProcedures(null, null, procedure)) {
            // Returns the first match's own list; no match gives a new empty list.
            return info.parameters;
        }
        return new ArrayList<>();
    }
}
