/*
 * Declares the logging calls the driver makes: messages tagged with a source and context at trace,
 * warning and error severity, some with a numeric code or extra detail, plus level-based messages,
 * property values, full records and flushing.
 */
package VeldaTra;

public interface DriverLogger {
    void traceWithCode(String source, String context, int code, String message);

    void trace(String source, String context, String message);

    void flush();

    void warnWithCode(String source, String context, int code, String message);

    void logAtLevel(int level, String message);

    void logProperty(String name, String value);

    void traceDetail(String source, String context, String message, String detail);

    void warn(String source, String context, String message);

    void error(String source, String context, String message);

    void logMessage(String message);

    void warnDetail(String source, String context, String message, String detail);

    void logRecord(int id, String source, int code, String context, String message, String detail, String extra, int level);

    /**
     * Formats the catalog message with the JVM's default locale, joins it to the detail with ": "
     * and hands the result to logAtLevel, so implementers get this method without writing it.
     */
    default void log(int level, MessageCatalog message, String detail) {
        logAtLevel(level, message.format(java.util.Locale.getDefault()) + ": " + detail);
    }
}
