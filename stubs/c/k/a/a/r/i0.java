/*
 * Queued listeners are handed the task once it completes, and listeners added through a(activity,
 * listener) are cancelled when that activity stops.
 */
package c.k.a.a.r;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Play-services task implementation: b is its listener queue, f() runs the
 * queued listeners once the task is complete, a_2 drops an activity's listeners when it stops.
 */
public class i0<TResult> extends j<TResult> {
    /** The listener queue. */
    public final Queue<TResult> b = new Queue<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public static final class Queue<TResult> {
        private final List<d0<TResult>> listeners = new ArrayList<>();

        /** Queues a listener. */
        public synchronized void a(d0<TResult> listener) {
            listeners.add(listener);
        }

        synchronized List<d0<TResult>> drain() {
            List<d0<TResult>> copy = new ArrayList<>(listeners);
            listeners.clear();
            return copy;
        }
    }

    public void setResult(TResult value) {
        synchronized (this) {
            // Unlike Play services, which rejects completing a task twice, this stub lets a later
            // setResult or setException overwrite the earlier state.
            complete = true;
            result = value;
        }
        f();
    }

    public void setException(Exception e) {
        synchronized (this) {
            complete = true;
            exception = e;
        }
        f();
    }

    /** Runs the queued listeners if the task is complete. */
    public void f() {
        if (!isComplete()) {
            return;
        }
        for (d0<TResult> listener : b.drain()) {
            listener.a(this);
        }
    }

    @Override
    public synchronized boolean isComplete() {
        return complete;
    }

    @Override
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    @Override
    public synchronized TResult getResult() {
        // Unlike Play services, which throws IllegalStateException for an incomplete task and
        // RuntimeExecutionException for a failed one, this stub returns null while incomplete and
        // wraps a failure in IllegalStateException.
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }

    @Override
    public j<TResult> a(Activity activity, g_2<? super TResult> listener) {
        z<TResult> completion = new z<>(l.a, listener);
        b.a(completion);
        a_2.a(activity).a(completion);
        f();
        return this;
    }

    /** Holds the listeners bound to one activity and cancels them when it stops. */
    public static final class a_2 {
        private static final Map<Activity, a_2> BY_ACTIVITY = new WeakHashMap<>();
        private final List<Object> listeners = new ArrayList<>();

        public static synchronized a_2 a(Activity activity) {
            a_2 holder = BY_ACTIVITY.get(activity);
            if (holder == null) {
                holder = new a_2();
                BY_ACTIVITY.put(activity, holder);
                if (activity != null) {
                    final a_2 registered = holder;
                    activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                        public void onActivityCreated(Activity a, Bundle b) {}
                        public void onActivityStarted(Activity a) {}
                        public void onActivityResumed(Activity a) {}
                        public void onActivityPaused(Activity a) {}
                        public void onActivityStopped(Activity a) {
                            if (a == activity) {
                                registered.cancelAll();
                                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                                synchronized (a_2.class) {
                                    BY_ACTIVITY.remove(a);
                                }
                            }
                        }
                        public void onActivitySaveInstanceState(Activity a, Bundle b) {}
                        public void onActivityDestroyed(Activity a) {}
                    });
                }
            }
            return holder;
        }

        /** Binds a listener to the activity. */
        public synchronized void a(Object listener) {
            listeners.add(listener);
        }

        synchronized void cancelAll() {
            for (Object listener : listeners) {
                if (listener instanceof y) {
                    ((y<?>) listener).cancel();
                } else if (listener instanceof z) {
                    ((z<?>) listener).cancel();
                }
            }
            listeners.clear();
        }
    }
}
