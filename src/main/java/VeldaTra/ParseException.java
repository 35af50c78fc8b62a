package VeldaTra;

/**
 * A script element that does not make a valid condition: the condition's name, the message and
 * the element.
 */
public class ParseException extends Exception {
	private final String conditionName;
	private final ScriptElement element;

	public ParseException(String conditionName, String message, ScriptElement element) {
		super(message);
		this.conditionName = conditionName;
		this.element = element;
	}

	public String getConditionName() {
		return conditionName;
	}

	public ScriptElement getElement() {
		return element;
	}
}
