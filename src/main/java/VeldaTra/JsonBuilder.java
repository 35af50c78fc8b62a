package VeldaTra;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Builds a JSON document from values put under paths such as "/json/a/b", where "json" is the
 * root; toString() gives the JSON of what is under the root.
 */
public class JsonBuilder {
    private final ObjectNode root = JsonNodeFactory.instance.objectNode();

    /**
     * Puts the value under the path, making the objects on the way; the one kind is a string.
     */
    public void put(String path, String value, JsonValueKind kind) {
        String[] names = path.replaceFirst("^/", "").split("/");
        ObjectNode node = root;
        for (int i = 0; i < names.length - 1; i++) {
            node = node.has(names[i]) ? (ObjectNode) node.get(names[i]) : node.putObject(names[i]);
        }
        node.put(names[names.length - 1], value);
    }

    @Override
    public String toString() {
        return root.path("json").toString();
    }
}
