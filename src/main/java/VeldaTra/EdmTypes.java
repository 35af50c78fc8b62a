package VeldaTra;

import java.sql.Types;
import java.util.Map;

/**
 * Maps Edm type names to java.sql.Types codes. Without native mapping the narrow types widen to
 * the common ones and time-of-day types stay strings.
 */
public final class EdmTypes {
    private static final Map<String, Integer> COMMON = Map.ofEntries(
            Map.entry("Edm.Boolean", Types.BOOLEAN), Map.entry("Edm.Byte", Types.INTEGER),
            Map.entry("Edm.SByte", Types.INTEGER), Map.entry("Edm.Int16", Types.INTEGER),
            Map.entry("Edm.Int32", Types.INTEGER), Map.entry("Edm.Int64", Types.BIGINT),
            Map.entry("Edm.Decimal", Types.DECIMAL), Map.entry("Edm.Single", Types.DOUBLE),
            Map.entry("Edm.Double", Types.DOUBLE), Map.entry("Edm.DateTime", Types.TIMESTAMP),
            Map.entry("Edm.DateTimeOffset", Types.TIMESTAMP), Map.entry("Edm.Date", Types.TIMESTAMP),
            Map.entry("Edm.Binary", Types.VARBINARY), Map.entry("Edm.Stream", Types.VARBINARY));
    private static final Map<String, Integer> NATIVE = Map.of(
            "Edm.Byte", Types.TINYINT, "Edm.SByte", Types.TINYINT, "Edm.Int16", Types.SMALLINT,
            "Edm.Single", Types.REAL, "Edm.Date", Types.DATE, "Edm.Time", Types.TIME,
            "Edm.TimeOfDay", Types.TIME);

    private EdmTypes() {
    }

    /**
     * Unknown types (strings, guids, enum and complex types) give VARCHAR.
     */
    public static int map(String edmType, boolean mapNative) {
        if (mapNative && NATIVE.containsKey(edmType)) {
            return NATIVE.get(edmType);
        }
        return COMMON.getOrDefault(edmType, Types.VARCHAR);
    }
}
