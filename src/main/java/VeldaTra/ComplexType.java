package VeldaTra;

import java.util.ArrayList;
import java.util.List;

/**
 * A ComplexType; allowsDynamic marks an open type.
 */
public class ComplexType {
    public String name = "";
    public String namespace = "";
    public boolean allowsDynamic;
    public final List<FieldDef> fields = new ArrayList<>();
}
