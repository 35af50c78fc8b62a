package VeldaTra;

import java.util.List;

/**
 * Keeps the time check items for the consumers that read them from the session.
 */
public class TimeCheckResolver {
    private final List<TimeCheckItem> items;

    public TimeCheckResolver(List<TimeCheckItem> items) {
        this.items = items;
    }

    public List<TimeCheckItem> getItems() {
        return items;
    }
}
