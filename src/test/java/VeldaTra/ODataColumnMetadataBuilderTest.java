package VeldaTra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ODataColumnMetadataBuilderTest {
    @TempDir
    Path dir;

    @AfterEach
    void clearRows() {
        SessionContext.current().getRows().clear();
    }

    private static String url(String version) throws Exception {
        return "URL=" + Path.of(ODataColumnMetadataBuilderTest.class.getResource("/odata-" + version).toURI()).toUri();
    }

    private static PropertyBag input() {
        PropertyBag input = new PropertyBag();
        input.set("tablename", "Orders");
        return input;
    }

    // The rows of one table by column name (cell 3), in the order written.
    private Map<String, Vector> run(String connection, PropertyBag input, String table) throws Exception {
        clearRows();
        new ODataColumnMetadataBuilder().populateColumns(new QueryContext(new ConnectionConfig(connection), input));
        Map<String, Vector> columns = new LinkedHashMap<>();
        for (Vector row : SessionContext.current().getRows()) {
            if (table.equals(row.get(2))) {
                columns.put((String) row.get(3), row);
            }
        }
        return columns;
    }

    private static Object cell(Map<String, Vector> columns, String column, int index) {
        Vector row = columns.get(column);
        return index < row.size() ? row.get(index) : null;
    }

    @Test
    void tableRows() throws Exception {
        String v4 = url("v4");
        Map<String, Vector> orders = run(v4 + ";IncludeEtag=true;IncludeParentReference=true;DefaultColumnSize=100;"
                + "MinimumColumnSize=20", input(), "Orders");
        assertEquals(List.of("Etag", "ParentReference", "OrderID", "Etag2", "Address_City", "Color", "Tags",
                "Customer_ID", "LinkedCustomer"), new ArrayList<>(orders.keySet()));
        assertEquals("true", cell(orders, "OrderID", 4));
        assertEquals("false", cell(orders, "Etag2", 4));
        assertEquals("Address.City", cell(orders, "Address_City", 16));
        assertEquals("20", cell(orders, "Address_City", 8));
        assertEquals("true", cell(orders, "Color", 24));
        assertEquals("string", cell(orders, "Tags", 6));
        assertEquals("true", cell(orders, "Tags", 25));
        assertEquals("int", cell(orders, "Customer_ID", 6));
        assertEquals("[Customers].[ID]", cell(orders, "Customer_ID", 12));
        assertEquals("Customers", cell(orders, "LinkedCustomer", 21));
        assertEquals("100", cell(run(v4 + ";DefaultColumnSize=100", input(), "Customers"), "Name", 8));
        assertEquals("7", cell(run(v4 + ";ColumnSize=7", input(), "Orders"), "Address_City", 8));
    }

    @Test
    void navigationViews() throws Exception {
        Map<String, Vector> view = run(url("v4"), input(), "Orders_Customer");
        assertEquals(List.of("Orders_OrderID", "ID", "Name"), new ArrayList<>(view.keySet()).subList(0, 3));
        assertEquals("[Orders].[OrderID]", cell(view, "Orders_OrderID", 12));
        view.keySet().forEach(column -> assertEquals("true", cell(view, column, 7), column));
    }

    @Test
    void v2LinkReferencesFromAssociation() throws Exception {
        Map<String, Vector> orders = run(url("v2"), input(), "Orders");
        assertEquals("[Customers].[CustomerID]", cell(orders, "LinkedCustomer", 12));
        assertEquals("[Customers].[CustomerID]", cell(orders, "CustomerID", 12));
        assertEquals("Customer", cell(orders, "CustomerID", 29));
    }

    @Test
    void v2AssociationWithoutConstraintLinksTheTargetKey() throws Exception {
        assertEquals("[Customers].[CustomerID]", cell(run(url("v2"), input(), "Orders"), "LinkedSeller", 12));
    }

    @Test
    void derivedComplexTypeFlattensBaseFieldsFirst() throws Exception {
        assertEquals(List.of("ID", "Name", "Spot_City", "Spot_Zip"),
                new ArrayList<>(run(url("v4"), input(), "Customers").keySet()));
    }

    @Test
    void entitySetWithUnresolvedTypeIsNoTable() throws Exception {
        assertTrue(run(url("v4"), input(), "Ghosts").isEmpty());
        ODataColumnMetadataBuilder expand = new ODataColumnMetadataBuilder();
        expand.expandName = "Ghosts";
        expand.populateColumns(new QueryContext(new ConnectionConfig(url("v4")), input()));
        assertTrue(SessionContext.current().getRows().stream().noneMatch(row -> "Ghosts".equals(row.get(2))));
    }

    @Test
    void proceduresAsViews() throws Exception {
        String connection = url("v2") + ";StoredProceduresAsViews=true";
        Map<String, Vector> search = run(connection, input(), "Search");
        assertEquals(List.of("Text"), new ArrayList<>(search.keySet()));
        assertEquals("50", cell(search, "Text", 8));
        assertEquals("true", cell(search, "Text", 27));
        assertTrue(run(connection, input(), "Total").isEmpty());
    }

    @Test
    void timeCheckColumns() throws Exception {
        Map<String, Vector> orders = run(url("v4") + ";ReportTimeCheckColumn=true;ReplicateTimeCheckColumns=OrderID",
                input(), "Orders");
        assertEquals("true", cell(orders, "OrderID", 39));
        assertNull(cell(orders, "Tags", 39));
        TimeCheckResolver resolver = (TimeCheckResolver) SessionContext.getRegistered("TIMECHECKCOLUMNRESOLVER");
        assertEquals("OrderID", resolver.getItems().get(0).column);
    }

    @Test
    void feedUrl() throws Exception {
        Map<String, String> feeds = Map.of("{\"value\":[]}", "/json/value", "{\"d\":{\"results\":[]}}",
                "/json/d/results", "{\"d\":[]}", "/json/d", "<feed/>", "/feed/entry");
        for (Map.Entry<String, String> feed : feeds.entrySet()) {
            Path file = Files.writeString(dir.resolve("feed"), feed.getKey());
            PropertyBag input = input();
            run(url("v4") + ";FeedURL=" + file.toUri(), input, "Orders");
            assertEquals(feed.getValue(), input.get("FeedPotentialXpath"));
        }
    }

    // Column name to type name (cell 6) of the feed's table, in the order written.
    private String feedColumns(String connection, String table) throws Exception {
        Map<String, Object> types = new LinkedHashMap<>();
        run(connection, input(), table).forEach((column, row) -> types.put(column, row.get(6)));
        return types.toString();
    }

    @Test
    void feedColumnsFromEntries() throws Exception {
        String feeds = "FeedURL=" + Path.of(getClass().getResource("/feeds").toURI()).toUri();
        assertEquals("{Name=string, Age=int, Born=datetime}", feedColumns(feeds + "People", "People"));
        assertEquals("{Age=int, Born=datetime, Name=string}", feedColumns(feeds + "People;HTTPTestFile=x", "People"));
        assertEquals("{Name=string, Pop=long, Area=decimal, Capital=boolean, Mayor=string}",
                feedColumns(feeds + "Cities", "Cities"));
    }

    @Test
    void missingMetadata() {
        assertThrows(ConnectorException.class, () -> run("URL=" + dir.toUri(), input(), "Orders"));
    }
}
