package VeldaTra;

/**
 * The connection's properties, parsed from a connection string "Name=Value;Name=Value" (names
 * match without regard to case), and the caller's logger.
 */
public class ConnectionConfig {
    private final PropertyBag properties = new PropertyBag();
    private DriverLogger logger;

    public ConnectionConfig(String connectionString) {
        if (connectionString != null) {
            for (String pair : connectionString.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    setProperty(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    public String get(String name) {
        return properties.get(name);
    }

    public String getProperty(String name) {
        return get(name);
    }

    public void setProperty(String name, String value) {
        properties.set(name, value);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return CommonUtils.toBoolean(get(name), defaultValue);
    }

    public boolean isEnabled(String name, boolean defaultValue) {
        return getBoolean(name, defaultValue);
    }

    public int getInt(String name, int defaultValue) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public DriverLogger getLogger() {
        return logger;
    }

    public void setLogger(DriverLogger logger) {
        this.logger = logger;
    }
}
