// Stand-in for androidx FragmentManager under its scrambled name b.l.a.h; the work is done by
// androidx.fragment.app.FragmentManager, which extends this class.
package b.l.a;

import androidx.fragment.app.Fragment;

public abstract class h {
    /** Begins a transaction. */
    public abstract p a();

    /** Finds an added fragment by its container id. */
    public abstract Fragment a(int id);

    /** Finds a fragment by its tag. */
    public abstract Fragment a(String tag);

    /** Pops the top back stack entry. */
    public abstract void d();

    /** Pops back to the entry named name; flags 1 pops that entry too (null name: all). */
    public abstract void a(String name, int flags);
}
