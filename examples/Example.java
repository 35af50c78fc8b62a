import VeldaTra.ConnectionConfig;
import VeldaTra.ODataColumnMetadataBuilder;
import VeldaTra.PropertyBag;
import VeldaTra.QueryContext;
import VeldaTra.SessionContext;
import java.nio.file.Path;
import java.util.Vector;

/**
 * Builds the column metadata of the table Books from the $metadata document beside this file and
 * prints one line per column: name, type, key, size, precision and scale, and what it references.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        ConnectionConfig config = new ConnectionConfig("URL=" + Path.of("examples").toAbsolutePath().toUri());
        PropertyBag input = new PropertyBag();
        input.set("tablename", "Books");
        new ODataColumnMetadataBuilder().populateColumns(new QueryContext(config, input));
        for (Vector row : SessionContext.current().getRows()) {
            if ("Books".equals(row.get(2))) {
                System.out.printf("%-16s %-9s key=%-5s size=%-4s precision=%-4s scale=%-4s references=%s%n",
                        row.get(3), row.get(6), row.get(4), cell(row, 8), cell(row, 10), cell(row, 9), cell(row, 12));
            }
        }
    }

    private static Object cell(Vector row, int index) {
        return index < row.size() && row.get(index) != null ? row.get(index) : "";
    }
}
