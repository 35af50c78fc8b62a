package VeldaTra;

/**
 * The context a normalization's rules share.
 */
final class NormalizationContext {
}
