package VeldaTra;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.List;
import java.util.Map;

/**
 * Turns a JSON response into rows: each JSON object at the configured path, where "/json" is the
 * document, becomes one PropertyBag of its scalar members.
 */
public class JsonResponseParser {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final RowList<PropertyBag> rows = new RowList<>();
    private String path = "/json";

    /**
     * The session, the column map and the flag are taken as callers give them; every scalar
     * member becomes a column.
     */
    public JsonResponseParser(SessionContext session) {
    }

    public void configure(Map<?, ?> columns, String path, boolean flag) {
        this.path = path;
    }

    public void parse(String body) throws FunctionException {
        JsonNode node;
        try {
            node = MAPPER.readTree(body);
        } catch (JsonProcessingException e) {
            throw new FunctionException("json", 0, "Invalid JSON response: " + CommonUtils.getMessage(e));
        }
        String[] names = path.replaceFirst("^/", "").split("/");
        for (int i = 1; i < names.length; i++) {
            node = node.path(names[i]);
        }
        for (JsonNode item : node.isArray() ? node : List.of(node)) {
            if (item.isObject()) {
                PropertyBag row = new PropertyBag();
                for (Map.Entry<String, JsonNode> member : item.properties()) {
                    if (member.getValue().isValueNode() && !member.getValue().isNull()) {
                        row.set(member.getKey(), member.getValue().asText());
                    }
                }
                rows.add(row);
            }
        }
    }

    public RowList<PropertyBag> getRows() {
        return rows;
    }
}
