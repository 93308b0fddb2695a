// Stand-in for androidx FragmentPagerAdapter (scrambled b.l.a.n): pages are fragments from b(int),
// added into the pager through the fragment manager; a page that leaves is detached, not destroyed.
package b.l.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class n extends FragmentPages {

    public n(h fm) {
        super(fm);
    }

    /** A stable id for page position. */
    public long c(int position) {
        return position;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        String name = "android:switcher:" + container.getId() + ":" + c(position);
        Fragment fragment = mManager.a(name);
        if (fragment != null) {
            mManager.a().e(fragment).a();
        } else {
            fragment = b(position);
            mManager.a().a(container.getId(), fragment, name).a();
        }
        if (fragment != mPrimary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        mManager.a().d((Fragment) object).a();
        if (object == mPrimary) {
            mPrimary = null;
        }
    }
}
