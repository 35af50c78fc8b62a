package VeldaTra;

/**
 * A parameter of a function import. The column type follows JDBC's procedure columns: 1 input,
 * 2 input/output, 4 output.
 */
public class ProcedureParameter extends ODataEntity {
    String description;
    int dataType;
    int columnSize;
    boolean nullable = true;
    boolean required;
    int columnType = 1;

    public ProcedureParameter(String name) {
        super(name);
    }

    public String getDescription() {
        return description;
    }

    public int getDataType() {
        return dataType;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isRequired() {
        return required;
    }

    public int getColumnType() {
        return columnType;
    }
}
