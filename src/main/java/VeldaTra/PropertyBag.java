package VeldaTra;

import java.util.TreeMap;

/**
 * String values under names that match without regard to case.
 */
public class PropertyBag {
    final TreeMap<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public String get(String name) {
        return values.get(name);
    }

    public void set(String name, String value) {
        values.put(name, value);
    }
}
