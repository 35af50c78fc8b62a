package VeldaTra;

import java.util.ArrayList;
import java.util.List;

/**
 * An End of a v2 Association (role, type, multiplicity) or AssociationSet (role, entity set), or a
 * side of a ReferentialConstraint (role, its PropertyRefs in order, propertyRef the first).
 */
public class BindingEntry {
    public String role = "";
    public String entitySet = "";
    public String type = "";
    public String multiplicity = "";
    public String propertyRef;
    public final List<String> propertyRefs = new ArrayList<>();
}
