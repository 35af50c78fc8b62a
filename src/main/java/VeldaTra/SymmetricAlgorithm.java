package VeldaTra;

/**
 * A symmetric algorithm of a crypto provider.
 */
public interface SymmetricAlgorithm {
}
