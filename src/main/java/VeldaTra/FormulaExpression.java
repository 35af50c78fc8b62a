package VeldaTra;

/**
 * A parsed formula: numbers, names, + - * /, parentheses and unary minus, with the usual
 * precedence. Evaluating it resolves the names in the context it is given.
 */
@FunctionalInterface
interface FormulaExpression {
	Double evaluate(ExpressionContext context);

	/**
	 * Recursive-descent parser: sum = product {(+|-) product}; product = factor {(*|/) factor};
	 * factor = -factor | (sum) | number | name. Numbers use the given decimal separator.
	 */
	final class Parser {
		private final String text;
		private final char separator;
		private int pos;

		Parser(String text, char separator) {
			this.text = text;
			this.separator = separator;
		}

		FormulaExpression parse() {
			FormulaExpression result = sum();
			if (peek() != 0) {
				throw error();
			}
			return result;
		}

		private FormulaExpression sum() {
			FormulaExpression left = product();
			for (char op = peek(); op == '+' || op == '-'; op = peek()) {
				pos++;
				FormulaExpression l = left, r = product();
				left = op == '+' ? c -> l.evaluate(c) + r.evaluate(c) : c -> l.evaluate(c) - r.evaluate(c);
			}
			return left;
		}

		private FormulaExpression product() {
			FormulaExpression left = factor();
			for (char op = peek(); op == '*' || op == '/'; op = peek()) {
				pos++;
				FormulaExpression l = left, r = factor();
				left = op == '*' ? c -> l.evaluate(c) * r.evaluate(c) : c -> l.evaluate(c) / r.evaluate(c);
			}
			return left;
		}

		private FormulaExpression factor() {
			char ch = peek();
			int start = pos;
			if (ch == '-') {
				pos++;
				FormulaExpression f = factor();
				return c -> -f.evaluate(c);
			}
			if (ch == '(') {
				pos++;
				FormulaExpression inner = sum();
				if (peek() != ')') {
					throw error();
				}
				pos++;
				return inner;
			}
			if (Character.isDigit(ch) || ch == separator) {
				while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == separator)) {
					pos++;
				}
				double value = ExpressionContext.toNumber(text.substring(start, pos), separator);
				return c -> value;
			}
			if (Character.isLetter(ch) || ch == '_') {
				while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
					pos++;
				}
				String name = text.substring(start, pos);
				return c -> c.getValue(name);
			}
			throw error();
		}

		// Skips blanks and answers the next character, 0 at the end.
		private char peek() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
			return pos < text.length() ? text.charAt(pos) : 0;
		}

		private IllegalArgumentException error() {
			return new IllegalArgumentException(pos < text.length()
					? "Unexpected '" + text.charAt(pos) + "' at position " + (pos + 1) + "."
					: "Unexpected end of formula.");
		}
	}
}
