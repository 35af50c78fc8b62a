/*
 * Adapts the shared JDBC connection base to Kafka. It reports the provider name and turns on ALTER
 * and DDL capabilities after base initialization. Before SQL generation it rewrites commands that
 * carry a topic payload into a record statement. It clears four option bits before passing table
 * alteration on, and a static helper decides by substring whether a connection string belongs
 * here.
 */
package VeldaTra;

/**
 * JDBC connection for Apache Kafka.
 */
public class ApacheKafkaConnection extends JdbcConnectionBase
{
	/**
	 * Class constructor
	 * @param config Connection configuration
	 */
	public ApacheKafkaConnection(ConnectionConfig config)
	{
		super(config);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getProviderName()
	{
		return "ApacheKafka";
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initialize(boolean batchMode) throws Exception
	{
		super.initialize(batchMode);
		// Runs after super.initialize, so the capability changes are applied once the base setup
		// has returned.
		enableAlterSupport();
	}
	/**
	 * This method checks to see if the connection string is for my connector type
	 * @param strConnection the connection string
	 * @return true if the connection string targets this connector
	 */
	public static boolean isKafkaConnectionString(String strConnection)
	{
		// Null or empty input gives false; otherwise any case-insensitive occurrence of "kafka"
		// matches, and that already covers the driver class name.
		return !CoreUtils.isNullOrEmpty(strConnection) && (CoreUtils.containsIgnoreCase(strConnection, "kafka") || CoreUtils.containsIgnoreCase(strConnection, "cdata.jdbc.apachekafka.ApacheKafkaDriver"));
	}
	/**
	 * This method enables the ALTER for Kafka
	 */
	private void enableAlterSupport()
	{
		capabilities = getCapabilities();
		capabilities.supportsAlter = true;
		String[] commandTypes = capabilities.commandTypes;
		// Copies the existing command types into an array one longer and puts ALTER last, e.g.
		// [SELECT, INSERT] becomes [SELECT, INSERT, ALTER].
		String[] withAlter = new String[commandTypes.length + 1];
		System.arraycopy(commandTypes, 0, withAlter, 0, commandTypes.length);
		withAlter[withAlter.length - 1] = "ALTER";
		capabilities.commandTypes = withAlter;
		capabilities.readOnlyMetadata = false;
		capabilities.supportsDdl = true;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toSql(SqlCommand cmd) throws Exception
	{
		if (cmd instanceof SqlCommandWrapper && (((SqlCommandWrapper)cmd).getPayload() instanceof TopicPayload))
		{
			TopicPayload payload = (TopicPayload)((SqlCommandWrapper)cmd).getPayload();
			TableReference tableRef = cmd.getTable();
			ColumnDef columns[] = getColumns(tableRef.getCatalog(), tableRef.getSchema(), tableRef.getName(), null);
			RecordStatement stmt = new RecordStatement(null);
			stmt.setTable(tableRef);
			RowList updates = new RowList<>();
			// Seeds the rows with one item for each table column except Offset, Timestamp and
			// Partition (compared ignoring case); the payload's items are appended after these.
			for (ColumnDef available : columns)
			{
				if (CoreUtils.equalsIgnoreCase(available.getName(), "Offset") || CoreUtils.equalsIgnoreCase(available.getName(), "Timestamp") || CoreUtils.equalsIgnoreCase(available.getName(), "Partition"))
				{
					continue;
				}
				updates.add(ColumnFactory.createItem(available));
			}
			for (RecordItem item : payload.getItems())
			{
			    updates.add(item);
			}
			stmt.setRows(updates);
			return super.toSql(stmt);
		}
		return super.toSql(cmd);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public QueryResult alterTable(RowCursor cursor, TableReference tableRef, OptionFlags flags) throws Exception
	{
		flags = flags.copy();
		// Only when has(1) is true, this clears the bits worth 8, 32, 4 and 16 on the copy()
		// result, not on the argument that was passed in.
		if (flags.has(1))
		{
			flags.value = flags.value & 0xfffffff7;
			flags.value = flags.value & 0xffffffdf;
			flags.value = flags.value & 0xfffffffb;
			flags.value = flags.value & 0xffffffef;
			log(2, MessageCatalog.ALTER_DISABLED.format(getLocale()), "The column data type/size/drop/name alteration are disabled.", new Object[0]);
		}
		return super.alterTable(cursor, tableRef, flags);
	}
}
