/*
 * Checks four script functions and the equals condition against normal input, null, empty and
 * out-of-range arguments, and against the message prefixes of their ConnectorException failures.
 * args() only packs varargs into the String[] the functions take. fails() asserts the exception
 * type and that its message starts with the expected text, showing the whole message when it does
 * not.
 */
package VeldaTra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ScalarFunctionsTest {
	private static String[] args(String... values) {
		return values;
	}

	private static void fails(String expected, Executable call) {
		ConnectorException e = assertThrows(ConnectorException.class, call);
		assertTrue(e.getMessage().startsWith(expected), e.getMessage());
	}

	@Test
	void right() throws Exception {
		RightFunction right = new RightFunction();
		assertEquals("ef", right.evaluate(args("abcdef", "2")));
		// A count past the length answers the whole string and 0 answers an empty one, although
		// the error for -1 asks for a positive number.
		assertEquals("abc", right.evaluate(args("abc", "5")));
		assertEquals("", right.evaluate(args("abc", "0")));
		assertEquals(null, right.evaluate(args(null, "2")));
		fails("right: You must provide a positive number", () -> right.evaluate(args("abc", "-1")));
		fails("right: You must provide a positive number", () -> right.evaluate(args("abc", "x")));
		fails("right: You must set two parameters.", () -> right.evaluate(args("abc")));
	}

	@Test
	void space() throws Exception {
		SpaceFunction space = new SpaceFunction();
		assertEquals("   ", space.evaluate(args("3")));
		// Unlike right, a null, non-numeric or negative count here gives an empty string instead
		// of an error.
		assertEquals("", space.evaluate(args((String) null)));
		assertEquals("", space.evaluate(args("x")));
		assertEquals("", space.evaluate(args("-2")));
		fails("space: You must set one parameter.", () -> space.evaluate(args("1", "2")));
	}

	@Test
	void nullValue() throws Exception {
		NullValueFunction nvl = new NullValueFunction();
		assertEquals("d", nvl.evaluate(null, args("d")));
		assertEquals("", nvl.evaluate(null, args()));
		// A non-null value is returned as is with one argument, but a second argument replaces it:
		// "v" with ("d", "w") gives "w".
		assertEquals("v", nvl.evaluate("v", args("d")));
		assertEquals("w", nvl.evaluate("v", args("d", "w")));
	}

	@Test
	void expression() throws Exception {
		ExpressionFunction expression = new ExpressionFunction();
		assertEquals("7", expression.evaluate("1+2*3", null));
		// Variables come as name=value pairs separated by ";", so (2+1)*3 gives 9.
		assertEquals("9", expression.evaluate("(x+1)*y", args("x=2;y=3")));
		// With "de" as second argument the comma is read as the decimal mark, so 1,5*2 gives 3.
		assertEquals("3", expression.evaluate("1,5*2", args("", "de")));
		// Whole results print without a fraction, as "7", and others with one, as -(10-5)/2 =
		// "-2.5".
		assertEquals("-2.5", expression.evaluate("-(10 - 5) / 2", args()));
		fails("expression: Unexpected '*'", () -> expression.evaluate("1+*2", null));
		fails("expression: Unexpected ')'", () -> expression.evaluate("2*3)", null));
		fails("expression: Unknown name 'z'", () -> expression.evaluate("z+1", args("x=2")));
	}

	private static ScriptElement element(String... attributes) {
		ScriptElement element = new ScriptElement("rsb:equals");
		// Arguments come in name/value pairs, so an odd count would fail on the missing value.
		for (int i = 0; i < attributes.length; i += 2) {
			element.attributes.add(new XmlAttribute(attributes[i], attributes[i + 1]));
		}
		return element;
	}

	@Test
	void equalsCondition() throws Exception {
		EqualsCondition condition = new EqualsCondition(element("attr", "a", "value", "1"));
		assertEquals("equals", condition.operator);
		assertEquals("rsb:equals", condition.getName());
		// case="ignore" switches the operator to equalsignorecase, and the upper-case ATTR still
		// counts as attr, since no missing-attribute error follows.
		assertEquals("equalsignorecase", new EqualsCondition(element("ATTR", "a", "value", "1", "case", "ignore")).operator);
		ParseException e = assertThrows(ParseException.class, () -> new EqualsCondition(element("attr", "a", "value", "1", "other", "x")));
		assertEquals("Unknown attribute other.", e.getMessage());
		e = assertThrows(ParseException.class, () -> new EqualsCondition(element("attr", "a")));
		assertEquals("Attribute 'attr' and 'value' must be specified for rsb:equals.", e.getMessage());
	}
}
