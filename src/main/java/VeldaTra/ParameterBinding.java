package VeldaTra;

/**
 * Ties a field to a navigation property. v2: the association, its set and the target role with
 * the principal's property. v4: the navigation's Partner and the ReferencedProperty of its
 * ReferentialConstraint.
 */
public class ParameterBinding {
    public PropertyDef navigationProperty;
    public String association = "";
    public BindingGroup associationSet;
    public String role = "";
    public String referencedProperty = "";
    public String partner = "";
    public String partnerProperty = "";
}
