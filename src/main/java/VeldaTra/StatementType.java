/*
 * Enumerates the statement types that StatementBase records.
 */
package VeldaTra;

public enum StatementType {
    MERGE_INSERT
}
