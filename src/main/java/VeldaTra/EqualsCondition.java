/*
 * Builds an equality condition from a script element by reading its attributes. It chooses a
 * case-sensitive or case-insensitive operator, and it rejects the element when a required
 * attribute is absent or an unrecognised one appears.
 */
package VeldaTra;

import java.util.Enumeration;

class EqualsCondition extends ConditionBase
{
	private String m_strConditionName = null;
	
	public EqualsCondition(ScriptElement scriptElement) throws ParseException
	{
		super();
		this.element = scriptElement;
		m_strConditionName = EQUALS_KEYWORDS.nameFor(scriptElement);
		defaultValue = null;
		int cAttributes = 0;
		String strCaseAttr = null;

		// Attribute names are matched ignoring case; the first name outside attr, action, item,
		// value and case stops parsing with a ParseException.
		for (Enumeration iter = this.element.attributes.elements(); iter.hasMoreElements(); cAttributes++)
		{
			XmlAttribute attr = (XmlAttribute)iter.nextElement();
			String name = attr.getName();
			String value = attr.getValue();
			if (name.equalsIgnoreCase("attr"))
			{
				attrExpression = new Expression(value, this.element);
				continue;
			}
			if (name.equalsIgnoreCase("action"))
			{
				action = value;
				continue;
			}
			if (name.equalsIgnoreCase("item"))
			{
				itemExpression = new Expression(value, this.element);
				continue;
			}
			if (name.equalsIgnoreCase("value"))
			{
				valueExpression = new Expression(value, this.element);
				continue;
			}
			if (name.equalsIgnoreCase("case"))
			{
				strCaseAttr = value;
				continue;
			}
			throw new ParseException(m_strConditionName, "Unknown attribute " + name + ".", this.element);
		}

		operator = "equals";
		// Only a case value of ignore or insensitive, in any letter case, selects
		// equalsignorecase; any other value, or no case attribute, keeps equals.
		if (strCaseAttr != null && (strCaseAttr.equalsIgnoreCase("ignore") || strCaseAttr.equalsIgnoreCase("insensitive"))) 
		{
			operator = "equalsignorecase";
		}
		
		// Both 'attr' and 'value' are required
		if (attrExpression == null || valueExpression == null)
		{
			throw new ParseException(m_strConditionName, "Attribute 'attr' and 'value' must be specified for " + m_strConditionName + ".", this.element);
		}
	}
	
	@Override
	public String getName()
	{
		return m_strConditionName;
	}
	
	/**
	 * Holds the five accepted names for this condition; the name nameFor returns for the element
	 * is what getName reports and what parse errors quote.
	 */
	static final OperatorName EQUALS_KEYWORDS = new OperatorName("equals", "rsb:equals", "api:equals", "arc:equals", "equal");
}
