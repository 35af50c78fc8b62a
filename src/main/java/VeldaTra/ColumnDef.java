package VeldaTra;

/**
 * A column: its name, SQL type (java.sql.Types), size, and the position and names that
 * ColumnBuilder.build gives it.
 */
public class ColumnDef {
    private final String name;
    private final int type;
    private final int size;
    int ordinal;
    String table;
    String baseTable;
    String label;
    String baseName;

    public ColumnDef(String name, int type, int size) {
        this.name = name;
        this.type = type;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getSize() {
        return size;
    }
}
