package VeldaTra;

import java.util.Arrays;
import java.util.List;

/**
 * The items of a record sent to a topic.
 */
public class TopicPayload {
    private final List<RecordItem> items;

    public TopicPayload(RecordItem... items) {
        this.items = Arrays.asList(items);
    }

    public List<RecordItem> getItems() {
        return items;
    }
}
