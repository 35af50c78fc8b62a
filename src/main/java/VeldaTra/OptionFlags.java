/*
 * Wraps an int bit mask; has is true when any bit of the given mask is also set.
 */
package VeldaTra;

/**
 * A set of option bits.
 */
public class OptionFlags {
    public int value;

    public OptionFlags(int value) {
        this.value = value;
    }

    public OptionFlags copy() {
        return new OptionFlags(value);
    }

    public boolean has(int bit) {
        return (value & bit) != 0;
    }
}
