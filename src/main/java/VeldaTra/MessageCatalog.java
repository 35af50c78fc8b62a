package VeldaTra;

import java.util.Locale;

/**
 * The driver's log messages.
 */
public enum MessageCatalog {
    WARNING("Warning"),
    ALTER_DISABLED("The column data type/size/drop/name alteration are disabled.");

    private final String text;

    MessageCatalog(String text) {
        this.text = text;
    }

    /**
     * The messages have one language, so every locale gets the same text.
     */
    public String format(Locale locale) {
        return text;
    }
}
