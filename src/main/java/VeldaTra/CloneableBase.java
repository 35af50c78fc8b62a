package VeldaTra;

/**
 * Base of the classes that can be cloned field by field.
 */
public abstract class CloneableBase implements Cloneable {
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
