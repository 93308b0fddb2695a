package c.k.a.a.r;

import android.app.Activity;

/**
 * Stand-in for the Play-services Task: a result that arrives later. a(activity, listener) adds
 * a success listener (run on the main looper).
 */
public abstract class j<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    /** Adds a success listener bound to the activity. */
    public abstract j<TResult> a(Activity activity, g_2<? super TResult> listener);
}
