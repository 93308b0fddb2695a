package app.logging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's log: one shared instance writing tagged lines to the Android log. Errors and events
 * are also kept until flush() writes them out as one summary.
 */
public class Logger {
    public static final Logger instance = new Logger();
    /** The same shared instance, under the name some callers use. */
    public static final Logger DEFAULT = instance;

    /** The provider the logged lines belong to (null when none was set). */
    public Object provider;
    private final List<String> pending = new ArrayList<>();

    public void log(String tag, String message) {
        Log.i(tag, message);
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    public void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    /** Logs an error object (its text) and keeps it for the next flush. */
    public void logError(String tag, Object error) {
        String text = String.valueOf(error);
        Log.e(tag, text);
        synchronized (pending) {
            pending.add(tag + ": " + text);
        }
    }

    public void reportError(String tag, Object error) {
        logError(tag, error);
    }

    public void logEvent(String tag, Object event) {
        logError(tag, event);
    }

    public void logException(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
        synchronized (pending) {
            pending.add(tag + ": " + message + ": " + e);
        }
    }

    public void setProvider(Object provider) {
        this.provider = provider;
    }

    /** Writes the kept errors as one summary line and forgets them. */
    public void flush() {
        synchronized (pending) {
            if (!pending.isEmpty()) {
                Log.w("Logger", (provider != null ? provider + " " : "") + pending.size() + " error(s): " + pending);
                pending.clear();
            }
        }
    }
}
