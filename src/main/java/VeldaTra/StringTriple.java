/*
 * Bundles three strings that start empty, with clone handed on to the base class.
 */
package VeldaTra;

/**
 * Holds three string values.
 *
 */
public class StringTriple extends CloneableBase {
	private String first = "";
	private String second = "";
	private String third = "";
	
	public StringTriple() {
	}
	/**
	 * Stores the arguments as given, so null replaces an empty default.
	 */
	public StringTriple(String f,String s, String t) {
		first = f;
		second = s;
		third = t;
	}
	@Override
	public Object clone () throws CloneNotSupportedException {
		return super.clone();
	}
}
