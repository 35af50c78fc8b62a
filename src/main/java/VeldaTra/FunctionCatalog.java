package VeldaTra;

/**
 * The function set a function substitution rule maps to.
 */
enum FunctionCatalog {
	STANDARD, CORE
}
