/*
 * A MERGE_INSERT statement that holds the row list passed to its constructor and hands back that
 * same reference.
 */
package VeldaTra;

public class MergeInsertStatement extends StatementBase
{
	private RowList<RowItem> mergeRows;
	
	public MergeInsertStatement( RowList<RowItem> rows)
	{
		super(StatementType.MERGE_INSERT);
		this.mergeRows = rows;
	}
	
	public RowList<RowItem> getMergeRows() {
		return mergeRows;
	}
	
}
