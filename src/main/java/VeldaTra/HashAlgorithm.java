package VeldaTra;

/**
 * A hash algorithm of a crypto provider.
 */
public interface HashAlgorithm {
}
