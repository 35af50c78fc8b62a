package VeldaTra;

import java.util.ArrayList;
import java.util.List;

/**
 * An OData service's $metadata document as ResultBuilder reads it: its schemas, the Edmx Version
 * and one procedure per function import.
 */
public class SchemaModel {
    public String version = "";
    public final List<EntitySchema> schemas = new ArrayList<>();
    public final List<ProcedureInfo> procedures = new ArrayList<>();
}
