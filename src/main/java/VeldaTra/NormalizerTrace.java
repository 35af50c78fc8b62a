package VeldaTra;

/**
 * While enabled, QueryNormalizer prints the statement before the rules and after each one.
 */
final class NormalizerTrace {
	static boolean enabled;

	private NormalizerTrace() {
	}
}
