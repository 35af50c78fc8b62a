package VeldaTra;

import java.util.ArrayList;
import java.util.List;

/**
 * A v2 AssociationSet: the association it binds and its Ends.
 */
public class BindingGroup {
    public String association = "";
    public final List<BindingEntry> entries = new ArrayList<>();
}
