package c.l.b.a0;

import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Stand-in for the HTTP client's cookie middleware: field a holds the cookies of this process.
 */
public class a_2 {
    public final CookieManager a = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    /** Removes every cookie. */
    public void a() {
        a.getCookieStore().removeAll();
    }

    /** Readies the store; the in-memory store needs nothing. */
    public void b() {
    }
}
