package c.h.a;

import android.util.Log;

/**
 * Stand-in for the crash-reporting and analytics kit: a(event) writes the event to the log;
 * nothing is sent anywhere.
 */
public class a_2 {
    public static void a(String event) {
        Log.i("Analytics", event);
    }
}
