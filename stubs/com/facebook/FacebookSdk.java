package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK entry point. Plain: b(ctx) only remembers the context.
 */
public final class FacebookSdk {
    private static Context applicationContext;

    /** Initialises the SDK. */
    public static synchronized void b(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    /** Used by the login manager's log out. */
    public static void clearCurrentToken() {
        AccessToken.setCurrent(null);
    }
}
