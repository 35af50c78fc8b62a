/*
 * Evaluates the input text as a formula and returns the result as text, wrapping any failure in a
 * ConnectorException.
 */
package VeldaTra;

public class ExpressionFunction extends ScalarFunctionBase implements ScalarFunction
{

	@Override
	public String evaluate(String value, String[] args)
		throws ConnectorException
	{
		try
		{
			ExpressionContext context = ExpressionContext.createDefault();
			String option = null;
			if (args != null)
			{
				if (args.length > 1)
				{
					option = args[1];
				}
				if (args.length > 0 && !CoreUtils.isNullOrEmpty(args[0]))
				{
					context = ExpressionContext.create(args[0], option);
				}
			}
			// Parsing always uses the default context with the option from args[1], while
			// evaluation uses the context built from a non-empty args[0] when one is given.
			FormulaExpression expr = CoreUtils.parseExpression(value, ExpressionContext.createDefault(), option);
			Object res = expr.evaluate(context);
			return CoreUtils.toText(res);
		}
		catch (Exception e)
		{
			throw new ConnectorException(CoreUtils.getName(this), CoreUtils.getMessage(e));
		}
	}

}
