package VeldaTra;

/**
 * Connection settings of the learning API.
 */
public final class LmsSettings {
    private LmsSettings() {
    }

    /**
     * The UserType connection property; "admin" when unset.
     */
    public static String getUserType(ConnectionConfig connection) {
        return CommonUtils.defaultIfEmpty(connection.get("UserType"), "admin");
    }
}
