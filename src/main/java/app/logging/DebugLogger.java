package app.logging;

/**
 * String-building helpers for messages and labels.
 */
public class DebugLogger {
    /** A builder holding the text followed by the separator. */
    public static StringBuilder appendWith(String text, String separator) {
        return new StringBuilder(text).append(separator);
    }
}
