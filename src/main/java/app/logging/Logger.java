package app.logging;

import android.util.Log;

/**
 * The app's log: one shared instance writing tagged lines to the Android log.
 */
public class Logger {
    public static final Logger instance = new Logger();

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
}
