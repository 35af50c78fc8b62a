package VeldaTra;

/**
 * Answers the schema questions of the rules that need it.
 */
interface SchemaProvider {
}
