package VeldaTra;

import java.util.ArrayList;

/**
 * The components of one repetition of an element, in order.
 */
public class ComponentGroup extends ArrayList<ElementNode> {
    public void set(ElementNode node, int index) {
        set(index, node);
    }
}
