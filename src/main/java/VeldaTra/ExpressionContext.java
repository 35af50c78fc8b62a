package VeldaTra;

import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The variables a formula's names are resolved in.
 */
public class ExpressionContext {
	private final Map<String, Double> variables = new HashMap<String, Double>();

	/**
	 * A context without variables.
	 */
	public static ExpressionContext createDefault() {
		return new ExpressionContext();
	}

	/**
	 * Variables from a list "name=value;name=value"; the values use the decimal separator of the
	 * option, a language tag (null: ".").
	 */
	public static ExpressionContext create(String variables, String option) {
		ExpressionContext context = new ExpressionContext();
		char separator = decimalSeparator(option);
		for (String pair : variables.split(";")) {
			int eq = pair.indexOf('=');
			context.variables.put(pair.substring(0, eq).trim(), toNumber(pair.substring(eq + 1).trim(), separator));
		}
		return context;
	}

	public Double getValue(String name) {
		Double value = variables.get(name);
		if (value == null) {
			throw new IllegalArgumentException("Unknown name '" + name + "'.");
		}
		return value;
	}

	static char decimalSeparator(String option) {
		return option == null ? '.' : DecimalFormatSymbols.getInstance(Locale.forLanguageTag(option)).getDecimalSeparator();
	}

	static double toNumber(String text, char separator) {
		return Double.parseDouble(text.replace(separator, '.'));
	}
}
