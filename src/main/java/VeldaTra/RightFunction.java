package VeldaTra;

/**
 * Implements the "right" function.
 * It will return the last characters of the given string.
 *
 */
public class RightFunction extends BaseFunction implements ScalarFunction {
	//the actual implementation
	@Override
	public String evaluate(String[] args) throws ConnectorException {
		//count number of parameter
		if(args. length != 2){
			throw ExceptionFactory.create("right", "You must set two parameters." );
			}
		// A null source string yields null; this is checked before the count is parsed.
		if(args[0] == null){
			return null;
		}
			String sOriginal = args[0];
			int nCharacters = -1;
			try{
				//convert to an integer
				nCharacters = Integer.parseInt(args[1]);
				}catch (Exception e) {
					//an invalid number is rejected by the check below
				}
			// Zero is accepted and gives an empty string. A count above the length starts at index
			// 0, so "abc" with 5 gives "abc".
			if(nCharacters < 0){
				throw ExceptionFactory.create("right", "You must provide a positive number for the characters to count." ); 
			}
			//calc the index
			int nBeginIndex = Math.max(0 , sOriginal. length() - nCharacters );
			//perform the actual right function

			return sOriginal.substring( nBeginIndex , sOriginal. length() );
	}
}
