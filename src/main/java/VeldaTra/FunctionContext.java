package VeldaTra;

/**
 * Names the scalar function an error comes from.
 */
public final class FunctionContext {
    private final String name;

    private FunctionContext(String name) {
        this.name = name;
    }

    public static FunctionContext of(Object function) {
        return new FunctionContext(CoreUtils.getName(function));
    }

    public String getName() {
        return name;
    }
}
