package VeldaTra;

/**
 * Base of the statements: the statement's type.
 */
public abstract class StatementBase {
    private final StatementType type;

    protected StatementBase(StatementType type) {
        this.type = type;
    }

    public StatementType getType() {
        return type;
    }
}
