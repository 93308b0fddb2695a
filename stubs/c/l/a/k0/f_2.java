package c.l.a.k0;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutionException;

/**
 * Stand-in for the HTTP client's future: completed once from a worker thread; its callback,
 * set with a(cb) before or after completion, runs on the main looper; get() waits for it.
 */
public class f_2<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private g_2<? super T> callback;
    private boolean done;
    private Exception exception;
    private T result;

    public f_2<T> a(g_2<? super T> cb) {
        synchronized (this) {
            callback = cb;
            if (!done) {
                return this;
            }
        }
        deliver();
        return this;
    }

    /** Waits for completion and answers the value; a failure is thrown. */
    public synchronized T get() throws InterruptedException, ExecutionException {
        while (!done) {
            wait();
        }
        if (exception != null) {
            throw new ExecutionException(exception);
        }
        return result;
    }

    public void complete(Exception e, T value) {
        synchronized (this) {
            done = true;
            exception = e;
            result = value;
            notifyAll();
            if (callback == null) {
                return;
            }
        }
        deliver();
    }

    private void deliver() {
        final g_2<? super T> cb;
        synchronized (this) {
            cb = callback;
            callback = null;
        }
        if (cb != null) {
            main.post(() -> cb.a(exception, result));
        }
    }
}
