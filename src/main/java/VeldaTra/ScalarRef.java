package VeldaTra;

/**
 * An EnumType: a field of this type is one scalar column.
 */
public class ScalarRef extends ComplexType {
}
