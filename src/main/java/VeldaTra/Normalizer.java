package VeldaTra;

/**
 * One normalization rule: rewrites a statement in place.
 */
interface Normalizer {
	void normalize(SqlStatement statement);

	String getName();
}
