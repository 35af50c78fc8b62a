package VeldaTra;

/**
 * A random number generator of a crypto provider.
 */
public interface RandomNumberGenerator {
}
