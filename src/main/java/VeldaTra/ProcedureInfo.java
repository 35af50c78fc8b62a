package VeldaTra;

import java.util.ArrayList;
import java.util.List;

/**
 * A function import of an OData service, with its parameters.
 */
public class ProcedureInfo extends ODataEntity {
    final List<ProcedureParameter> parameters = new ArrayList<>();

    public ProcedureInfo(String name) {
        super(name);
    }
}
