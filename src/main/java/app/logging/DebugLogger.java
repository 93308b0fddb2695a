package app.logging;

import android.util.Log;
import android.widget.TextView;

/**
 * String-building helpers for messages and labels.
 */
public class DebugLogger {
    /** A builder holding the text followed by the separator. */
    public static StringBuilder appendWith(String text, String separator) {
        return new StringBuilder(text).append(separator);
    }

    /** A builder that starts with the text. */
    public static StringBuilder message(String text) {
        return new StringBuilder(text);
    }

    /** The two texts joined. */
    public static String concat(String a, String b) {
        return a + b;
    }

    /** The three texts joined. */
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /** The prefix followed by the field name: the message for a missing or invalid field. */
    public static String buildMessage(String prefix, String field) {
        return prefix + field;
    }

    /** The view's text as a String ("" when it has none). */
    public static String textOf(TextView view) {
        CharSequence text = view.getText();
        return text == null ? "" : text.toString();
    }

    /** Logs a label followed by two numbers with a separator, e.g. "Size: 10:20". */
    public static void log(String label, int first, String separator, int second) {
        Log.d("DebugLogger", label + first + separator + second);
    }
}
