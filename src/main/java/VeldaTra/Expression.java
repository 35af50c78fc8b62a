package VeldaTra;

/**
 * An expression given in an attribute: its text and the element that holds it.
 */
public class Expression {
	private final String text;
	private final ScriptElement element;

	public Expression(String text, ScriptElement element) {
		this.text = text;
		this.element = element;
	}

	public String getText() {
		return text;
	}

	public ScriptElement getElement() {
		return element;
	}
}
