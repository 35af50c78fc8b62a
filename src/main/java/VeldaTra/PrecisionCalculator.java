package VeldaTra;

import java.sql.Types;
import java.util.Map;

/**
 * Default precisions of numeric java.sql.Types codes; a given map overrides the defaults.
 */
public class PrecisionCalculator {
    private static final Map<Integer, Integer> DEFAULTS = Map.of(Types.TINYINT, 3, Types.SMALLINT, 5,
            Types.INTEGER, 10, Types.BIGINT, 19, Types.REAL, 7, Types.DOUBLE, 15, Types.DECIMAL, 38);
    private final Map<Integer, Integer> precisions;

    public PrecisionCalculator(Map<Integer, Integer> precisions) {
        this.precisions = precisions == null ? DEFAULTS : precisions;
    }

    /**
     * 0 for a type without a default precision.
     */
    public int defaultPrecision(int dataType) {
        return precisions.getOrDefault(dataType, 0);
    }
}
