package VeldaTra;

/**
 * String and naming helpers of the connection and the scalar functions.
 */
public final class CoreUtils {
    private CoreUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean containsIgnoreCase(String value, String part) {
        return CommonUtils.contains(value, part, true);
    }

    /**
     * A function's name: its class name without "Function", lower-cased.
     */
    public static String getName(Object function) {
        return function.getClass().getSimpleName().replace("Function", "").toLowerCase();
    }

    public static String getMessage(Exception e) {
        return ValidationException.describe(e);
    }

    /**
     * Parses a formula; its numbers use the decimal separator of the option, a language tag
     * (null: "."). Names are resolved only when it is evaluated, so the context is not read here.
     */
    static FormulaExpression parseExpression(String text, ExpressionContext context, String option) {
        return new FormulaExpression.Parser(text, ExpressionContext.decimalSeparator(option)).parse();
    }

    /**
     * A value as text; a whole number prints without a fraction ("7", not "7.0").
     */
    public static String toText(Object value) {
        if (value instanceof Double d && d == Math.rint(d) && Math.abs(d) < 1e15) {
            return String.valueOf(d.longValue());
        }
        return value == null ? null : value.toString();
    }
}
