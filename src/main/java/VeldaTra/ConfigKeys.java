package VeldaTra;

/**
 * Names of connection properties.
 */
public final class ConfigKeys {
    public static final String ReportTimeCheckColumn = "ReportTimeCheckColumn";

    private ConfigKeys() {
    }
}
