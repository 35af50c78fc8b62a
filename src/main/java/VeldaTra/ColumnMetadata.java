/*
 * Holds one column's names, type and flags as public mutable fields that a metadata builder fills
 * and later reads back to write the column's row. The only logic is the time-check test over the
 * options table.
 */
package VeldaTra;

import java.util.Hashtable;

/**
 * One column as a metadata builder collects it before writing its row. Scale and precision are -1
 * when unknown; options is null until a column has any.
 */
public class ColumnMetadata {
    public String columnName = "";
    public String tableName = "";
    public String entitySetName = "";
    public String entityName = "";
    public String schemaName = "";
    public String schemaNamespace = "";
    public String internalName = "";
    public String internalDataType = "";
    public String description;
    public String references = "";
    public String columnSize = "";
    public String defaultValue = "";
    public String columnType = "";
    public String navProperty = "";
    public String navigationEntitySet = "";
    public String navigationRefTable = "";
    public String navIsCollection = "";
    public String parentEntitySet = "";
    public int dataType;
    public int scale = -1;
    public int precision = -1;
    public boolean isKey;
    public boolean isInternalKey;
    /**
     * Columns start nullable and usable in select, order by and filter, so a builder must clear
     * these flags to restrict a column.
     */
    public boolean nullable = true;
    public boolean required;
    public boolean readOnly;
    public boolean isCollection;
    public boolean isNavigation;
    public boolean isEnumeration;
    public boolean isPseudoColumn;
    public boolean reflectValue;
    public boolean requiredInSelect;
    public boolean supportsSelect = true;
    public boolean supportsOrderBy = true;
    public boolean supportsFilter = true;
    public Hashtable<String, String> options;

    public boolean isTimeCheckColumn() {
        // A null options table or a missing entry gives false; the entry matches in any case, so
        // "TRUE" gives true.
        return options != null && "true".equalsIgnoreCase(options.get("other:IsTimeCheckColumn"));
    }
}
