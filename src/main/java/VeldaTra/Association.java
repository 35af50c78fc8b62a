package VeldaTra;

import java.util.ArrayList;
import java.util.List;

/**
 * A v2 Association: its Ends and the Principal and Dependent of its ReferentialConstraint, empty
 * ends when it has none.
 */
public class Association {
    public final List<BindingEntry> ends = new ArrayList<>();
    public BindingEntry principal = new BindingEntry();
    public BindingEntry dependent = new BindingEntry();
}
