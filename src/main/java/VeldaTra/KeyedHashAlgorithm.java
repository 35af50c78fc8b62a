package VeldaTra;

/**
 * A keyed hash algorithm of a crypto provider.
 */
public interface KeyedHashAlgorithm {
}
