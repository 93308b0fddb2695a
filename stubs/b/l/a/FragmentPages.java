// Part of the fragment pager adapter stand-ins (n, o): the pages are fragments from b(int); the
// primary page is the one whose menu shows.
package b.l.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

abstract class FragmentPages extends b.y.a.a_2 {
    final h mManager;
    Fragment mPrimary;

    FragmentPages(h fm) {
        mManager = fm;
    }

    /** The fragment for page position. */
    public abstract Fragment b(int position);

    @Override
    public void b(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mPrimary) {
            if (mPrimary != null) {
                mPrimary.setMenuVisibility(false);
                mPrimary.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mPrimary = fragment;
        }
    }

    @Override
    public boolean a(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
