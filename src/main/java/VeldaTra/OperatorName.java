package VeldaTra;

import java.util.Arrays;

/**
 * The element names a condition is known by; the first is its usual name.
 */
public class OperatorName {
	private final String[] names;

	public OperatorName(String... names) {
		this.names = names;
	}

	/**
	 * The element's own name when it is one of these names, else the first.
	 */
	public String nameFor(ScriptElement element) {
		return Arrays.asList(names).contains(element.getName()) ? element.getName() : names[0];
	}
}
