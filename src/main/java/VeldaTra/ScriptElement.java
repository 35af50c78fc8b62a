package VeldaTra;

import java.util.Vector;

/**
 * An element of a script: its name and its attributes in document order.
 */
public class ScriptElement {
	private final String name;
	public final Vector<XmlAttribute> attributes = new Vector<XmlAttribute>();

	public ScriptElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
