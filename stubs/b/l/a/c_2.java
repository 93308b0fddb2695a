// Stand-in for androidx FragmentActivity under its scrambled name b.l.a.c_2; the work is done by
// androidx.fragment.app.FragmentActivity, which extends this class.
package b.l.a;

import android.app.Activity;

public abstract class c_2 extends Activity {
    /** The fragment manager of this activity. */
    public abstract androidx.fragment.app.FragmentManager getSupportFragmentManager();
}
