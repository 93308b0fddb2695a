// Stand-in for androidx FragmentStatePagerAdapter (scrambled b.l.a.o): pages are fragments from
// b(int), added into the pager through the fragment manager and removed when they leave.
package b.l.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public abstract class o extends FragmentPages {
    private final ArrayList<Fragment> mFragments = new ArrayList<>();

    public o(h fm) {
        super(fm);
    }

    @Override
    public Object a(ViewGroup container, int position) {
        if (mFragments.size() > position && mFragments.get(position) != null) {
            return mFragments.get(position);
        }
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        Fragment fragment = b(position);
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        mFragments.set(position, fragment);
        mManager.a().a(container.getId(), fragment, null).a();
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (position < mFragments.size() && mFragments.get(position) == fragment) {
            mFragments.set(position, null);
        }
        if (fragment == mPrimary) {
            mPrimary = null;
        }
        // FragmentStatePagerAdapter saves a removed page's state for its return and commits in
        // finishUpdate; this stub keeps no state and commits at once.
        mManager.a().c(fragment).a();
    }
}
