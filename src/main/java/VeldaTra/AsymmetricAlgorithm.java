package VeldaTra;

/**
 * A asymmetric algorithm of a crypto provider.
 */
public interface AsymmetricAlgorithm {
}
