package VeldaTra;

/**
 * A condition built from a script element: the attribute to test, the item it is read from, the
 * value to compare with, the action and the operator.
 */
public abstract class ConditionBase {
	protected ScriptElement element;
	protected String defaultValue;
	protected Expression attrExpression;
	protected Expression itemExpression;
	protected Expression valueExpression;
	protected String action;
	protected String operator;

	public abstract String getName();
}
