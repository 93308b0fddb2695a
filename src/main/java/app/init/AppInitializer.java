package app.init;

import android.content.Context;

import c.l.b.h;

/**
 * Readies the process-wide parts that the session needs before its first request: the shared
 * HTTP client and its cookie store.
 */
public class AppInitializer {
    public static void initialize(Context context) {
        h.b(context.getApplicationContext()).b_4.b();
    }
}
