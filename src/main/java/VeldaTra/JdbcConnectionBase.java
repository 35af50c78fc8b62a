package VeldaTra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Base of the connections: the capabilities set up by initialize, the column definitions of the
 * connection's tables, rendering of commands to SQL, and logging through the caller's logger.
 */
public abstract class JdbcConnectionBase {
    protected final ConnectionConfig config;
    protected ConnectionCapabilities capabilities;
    private final Map<List<String>, List<ColumnDef>> tables = new HashMap<>();

    protected JdbcConnectionBase(ConnectionConfig config) {
        this.config = config;
    }

    public abstract String getProviderName();

    /**
     * Starts the connection: runs initialize.
     */
    public void open(boolean batchMode) throws Exception {
        initialize(batchMode);
    }

    protected void initialize(boolean batchMode) throws Exception {
        capabilities = new ConnectionCapabilities();
        capabilities.commandTypes = new String[]{"SELECT", "INSERT", "UPDATE", "DELETE"};
        capabilities.readOnlyMetadata = true;
    }

    public ConnectionCapabilities getCapabilities() {
        return capabilities;
    }

    /**
     * A command's SQL text as given; a record statement without one renders as an INSERT with one
     * parameter per item of its rows.
     */
    public String toSql(SqlCommand cmd) throws Exception {
        if (cmd.getSql() != null || !(cmd instanceof RecordStatement)) {
            return cmd.getSql();
        }
        StringJoiner names = new StringJoiner(", ", " (", ")");
        StringJoiner values = new StringJoiner(", ", " VALUES (", ")");
        for (RecordItem item : ((RecordStatement) cmd).getRows()) {
            names.add("[" + item.getName() + "]");
            values.add("?");
        }
        return "INSERT INTO [" + cmd.getTable().getName() + "]" + names + values;
    }

    /**
     * The table's column definitions, all of them when column is null.
     */
    public ColumnDef[] getColumns(String catalog, String schema, String table, String column) throws Exception {
        List<ColumnDef> columns = tables.getOrDefault(Arrays.asList(catalog, schema, table), new ArrayList<>());
        return columns.stream().filter(c -> column == null || c.getName().equalsIgnoreCase(column)).toArray(ColumnDef[]::new);
    }

    /**
     * Makes the table match the cursor's columns: a missing table is created with them; an
     * existing one changes only with flag 0x1: missing columns are added, and with 0x8 types, 0x20
     * sizes, 0x10 name spellings follow the cursor, 0x4 drops the columns the cursor lacks.
     */
    public QueryResult alterTable(RowCursor cursor, TableReference tableRef, OptionFlags flags) throws Exception {
        List<String> key = Arrays.asList(tableRef.getCatalog(), tableRef.getSchema(), tableRef.getName());
        List<ColumnDef> wanted = Arrays.asList(cursor.getColumns());
        List<ColumnDef> columns = tables.get(key);
        if (columns == null) {
            tables.put(key, new ArrayList<>(wanted));
            return new QueryResult(wanted.size());
        }
        int changes = 0;
        if (flags.has(0x1)) {
            for (ColumnDef w : wanted) {
                int i = indexOf(columns, w.getName());
                if (i < 0) {
                    columns.add(w);
                    changes++;
                    continue;
                }
                ColumnDef c = columns.get(i);
                String name = flags.has(0x10) ? w.getName() : c.getName();
                int type = flags.has(0x8) ? w.getType() : c.getType();
                int size = flags.has(0x20) ? w.getSize() : c.getSize();
                changes += (name.equals(c.getName()) ? 0 : 1) + (type == c.getType() ? 0 : 1) + (size == c.getSize() ? 0 : 1);
                columns.set(i, new ColumnDef(name, type, size));
            }
            if (flags.has(0x4)) {
                int before = columns.size();
                columns.removeIf(c -> indexOf(wanted, c.getName()) < 0);
                changes += before - columns.size();
            }
        }
        return new QueryResult(changes);
    }

    private static int indexOf(List<ColumnDef> columns, String name) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Writes the message (the fallback when it is blank), formatted with the args, to the
     * caller's logger when one is set.
     */
    protected void log(int level, String message, String fallback, Object[] args) {
        DriverLogger logger = config.getLogger();
        if (logger != null) {
            logger.logAtLevel(level, String.format(getLocale(), StringUtils.isBlank(message) ? fallback : message, args));
        }
    }

    /**
     * The connection's Locale property, else the JVM's.
     */
    protected Locale getLocale() {
        String tag = config.get("Locale");
        return CoreUtils.isNullOrEmpty(tag) ? Locale.getDefault() : Locale.forLanguageTag(tag);
    }
}
