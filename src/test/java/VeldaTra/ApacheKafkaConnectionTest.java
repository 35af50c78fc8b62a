/*
 * Tests ApacheKafkaConnection against its JdbcConnectionBase parent: recognition of connection
 * strings, capabilities after open, SQL rendering of topic payloads, and how alterTable applies
 * column changes. cursor builds a proxy RowCursor whose handler answers every call with the column
 * array, so it serves getColumns. columns prints the table's columns as name:type:size for
 * comparison. createAndAlter creates the table from OLD and then alters it toward NEW with the
 * given flags, returning the number of changes.
 */
package VeldaTra;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class ApacheKafkaConnectionTest {
    /**
     * Unqualified table named "topic", the same name that columns() queries.
     */
    private static final TableReference TABLE = new TableReference(null, null, "topic");

    private static RowCursor cursor(ColumnDef... columns) {
        return (RowCursor) Proxy.newProxyInstance(RowCursor.class.getClassLoader(), new Class<?>[]{RowCursor.class}, (p, m, a) -> columns);
    }

    private static String columns(JdbcConnectionBase conn) throws Exception {
        // Types print as java.sql.Types codes, so an INTEGER column A of size 10 prints as
        // "A:4:10" and VARCHAR prints as 12.
        return Arrays.stream(conn.getColumns(null, null, "topic", null)).map(c -> c.getName() + ":" + c.getType() + ":" + c.getSize()).collect(Collectors.joining(" "));
    }

    private static final ColumnDef[] OLD = {new ColumnDef("A", Types.INTEGER, 10), new ColumnDef("B", Types.VARCHAR, 5), new ColumnDef("C", Types.VARCHAR, 20)};
    /**
     * Against OLD: A becomes lower-case a and VARCHAR, B widens from 5 to 50, C is absent and D is
     * new.
     */
    private static final ColumnDef[] NEW = {new ColumnDef("a", Types.VARCHAR, 10), new ColumnDef("B", Types.VARCHAR, 50), new ColumnDef("D", Types.INTEGER, 4)};

    /** Creates the table with the OLD columns, then alters it towards the NEW ones. */
    private static int createAndAlter(JdbcConnectionBase conn, OptionFlags flags) throws Exception {
        // Altering a table that has no columns yet with flags 0 adds all three OLD columns, giving
        // a count of 3.
        assertEquals(3, conn.alterTable(cursor(OLD), TABLE, new OptionFlags(0)).getCount());
        return conn.alterTable(cursor(NEW), TABLE, flags).getCount();
    }

    @Test
    void recognizesConnectionStrings() {
        assertTrue(ApacheKafkaConnection.isKafkaConnectionString("Bootstrap=x;Driver=KAFKA"));
        assertFalse(ApacheKafkaConnection.isKafkaConnectionString(null));
        assertFalse(ApacheKafkaConnection.isKafkaConnectionString(""));
        assertFalse(ApacheKafkaConnection.isKafkaConnectionString("Bootstrap=x;Driver=other"));
    }

    @Test
    void openEnablesAlterOnce() throws Exception {
        ApacheKafkaConnection conn = new ApacheKafkaConnection(new ConnectionConfig("Bootstrap=x"));
        conn.open(false);
        // Opening twice checks that ALTER appears only once in the command types.
        conn.open(false);
        ConnectionCapabilities caps = conn.getCapabilities();
        assertArrayEquals(new String[]{"SELECT", "INSERT", "UPDATE", "DELETE", "ALTER"}, caps.commandTypes);
        assertTrue(caps.supportsAlter && caps.supportsDdl);
        assertFalse(caps.readOnlyMetadata);
    }

    @Test
    void rendersTopicPayloadAsInsert() throws Exception {
        ApacheKafkaConnection conn = new ApacheKafkaConnection(new ConnectionConfig("Bootstrap=x"));
        conn.alterTable(cursor(new ColumnDef("Partition", Types.INTEGER, 0), new ColumnDef("Offset", Types.BIGINT, 0), new ColumnDef("Timestamp", Types.TIMESTAMP, 0),
                new ColumnDef("Key", Types.VARCHAR, 0), new ColumnDef("Value", Types.VARCHAR, 0)), TABLE, new OptionFlags(0));
        SqlCommandWrapper cmd = new SqlCommandWrapper(TABLE, new TopicPayload(new RecordItem("h1"), new RecordItem("h2")));
        // The payload renders as an insert of Key, Value and each item's name, with one
        // placeholder apiece; Partition, Offset and Timestamp are left out.
        assertEquals("INSERT INTO [topic] ([Key], [Value], [h1], [h2]) VALUES (?, ?, ?, ?)", conn.toSql(cmd));
        // A plain SqlCommand comes back with its SQL text unchanged.
        assertEquals("SELECT * FROM [topic] WHERE [Key] = ?", conn.toSql(new SqlCommand("SELECT * FROM [topic] WHERE [Key] = ?")));
    }

    @Test
    void baseAppliesEveryAlteration() throws Exception {
        JdbcConnectionBase conn = new JdbcConnectionBase(new ConnectionConfig("")) {
            public String getProviderName() {
                return "test";
            }
        };
        // With 0x3C, altering toward NEW applies nothing, so the columns stay as OLD; adding bit
        // 0x01 (0x3C | 0x01 = 0x3D) lets all five changes apply.
        assertEquals(0, createAndAlter(conn, new OptionFlags(0x3C)));
        assertEquals("A:4:10 B:12:5 C:12:20", columns(conn));
        // a: renamed and retyped (2), B: resized (1), D: added (1), C: dropped (1)
        assertEquals(5, conn.alterTable(cursor(NEW), TABLE, new OptionFlags(0x3D)).getCount());
        assertEquals("a:12:10 B:12:50 D:4:4", columns(conn));
    }

    @Test
    void kafkaOnlyAddsColumnsAndWarns() throws Exception {
        List<String> logged = new ArrayList<>();
        ConnectionConfig config = new ConnectionConfig("Bootstrap=x");
        // The logger proxy records each call as its method name plus its argument array and
        // returns null.
        config.setLogger((DriverLogger) Proxy.newProxyInstance(DriverLogger.class.getClassLoader(), new Class<?>[]{DriverLogger.class}, (p, m, a) -> {
            logged.add(m.getName() + " " + Arrays.toString(a));
            return null;
        }));
        OptionFlags flags = new OptionFlags(0x3D);
        ApacheKafkaConnection conn = new ApacheKafkaConnection(config);
        // With the same 0x3D flags, Kafka applies only the addition of D, so the count is 1 and A,
        // B and C keep their OLD definitions.
        assertEquals(1, createAndAlter(conn, flags));
        assertEquals("A:4:10 B:12:5 C:12:20 D:4:4", columns(conn));
        // The connection leaves the caller's flags object unchanged.
        assertEquals(0x3D, flags.value);
        // The skipped alterations produce exactly one warning, logged at level 2.
        assertEquals(List.of("logAtLevel [2, The column data type/size/drop/name alteration are disabled.]"), logged);
    }
}
