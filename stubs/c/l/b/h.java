package c.l.b;

import android.content.Context;

import c.l.b.a0.a_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the HTTP client: b(ctx) the shared instance, a(ctx) a new request builder,
 * a(fragment) one for the fragment and in its group, a(group) the number of requests of that group still running. Requests run on worker threads
 * over HttpURLConnection, keeping cookies in b_4.
 */
public class h {
    private static h instance;
    public final a_2 b_4 = new a_2();
    final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "http-client");
        t.setDaemon(true);
        return t;
    });
    private final Map<Object, Integer> pending = new HashMap<>();

    public static synchronized h b(Context context) {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    public k a(Context context) {
        return new k(this);
    }

    /** A new request builder in the fragment's group. */
    public k a(androidx.fragment.app.Fragment fragment) {
        k builder = new k(this).a((Object) fragment);
        builder.context = fragment;
        return builder;
    }

    public synchronized int a(Object group) {
        Integer count = pending.get(group);
        return count == null ? 0 : count;
    }

    synchronized void count(Object group, int delta) {
        if (group != null) {
            int count = a(group) + delta;
            if (count > 0) {
                pending.put(group, count);
            } else {
                pending.remove(group);
            }
        }
    }
}
