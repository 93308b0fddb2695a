// Stand-in for androidx FragmentTransaction under its scrambled name b.l.a.p; the manager's record
// (androidx.fragment.app.FragmentManager) implements it.
package b.l.a;

import androidx.fragment.app.Fragment;

public abstract class p {
    /** Adds fragment into container id (0: no view container) under tag. */
    public abstract p a(int containerViewId, Fragment fragment, String tag);

    /** Replaces whatever is in container id by fragment. */
    public abstract p b(int containerViewId, Fragment fragment, String tag);

    /** Removes fragment. */
    public abstract p c(Fragment fragment);

    /** Adds the transaction to the back stack under name. */
    public abstract p a(String name);

    /** Commits; returns the back stack id or -1. */
    public abstract int a();

    /** Commits allowing state loss. */
    public abstract int b();

    /** Detaches fragment (its view goes, it stays known to the manager). */
    public abstract p d(Fragment fragment);

    /** Attaches a detached fragment again. */
    public abstract p e(Fragment fragment);
}
