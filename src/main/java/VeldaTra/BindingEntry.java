package VeldaTra;

/**
 * An End of a v2 Association (role, type, multiplicity) or AssociationSet (role, entity set), or a
 * side of a ReferentialConstraint (role, first PropertyRef).
 */
public class BindingEntry {
    public String role = "";
    public String entitySet = "";
    public String type = "";
    public String multiplicity = "";
    public String propertyRef;
}
