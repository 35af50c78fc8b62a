package VeldaTra;

/**
 * A statement the normalizer rewrites; it prints its SQL text, kept as given.
 */
public class SqlStatement extends SqlCommand {
	public SqlStatement(String sql) {
		super(sql);
	}

	@Override
	public String toString() {
		return getSql();
	}
}
