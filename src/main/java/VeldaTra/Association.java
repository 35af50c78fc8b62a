package VeldaTra;

import java.util.ArrayList;
import java.util.List;

/**
 * A v2 Association: its Ends and the Principal and Dependent of its ReferentialConstraint.
 */
public class Association {
    public final List<BindingEntry> ends = new ArrayList<>();
    public BindingEntry principal;
    public BindingEntry dependent;
}
