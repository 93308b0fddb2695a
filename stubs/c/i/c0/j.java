package c.i.c0;

/**
 * Stand-in for the Facebook login manager. Plain: b() is the instance, a() logs out (forgets
 * any current token).
 */
public class j {
    private static j instance;

    public static synchronized j b() {
        if (instance == null) {
            instance = new j();
        }
        return instance;
    }

    /** Logs out. */
    public void a() {
        com.facebook.FacebookSdk.clearCurrentToken();
    }
}
