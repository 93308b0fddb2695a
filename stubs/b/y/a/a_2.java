// Stand-in for androidx.viewpager.widget.PagerAdapter (scrambled name b.y.a.a_2): the page source a ViewPager asks for pages.
package b.y.a;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();

    /** Page count. */
    public abstract int a();

    /** Creates the page at position inside container; returns the key object of the page. */
    public Object a(ViewGroup container, int position) {
        throw new UnsupportedOperationException("a(ViewGroup, int) not overridden");
    }

    /** Removes the page with key object from container. */
    public void a(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("a(ViewGroup, int, Object) not overridden");
    }

    /** Whether view is the page view of key object. */
    public abstract boolean a(View view, Object object);

    /** Page title. */
    public CharSequence a(int position) {
        return null;
    }

    /** Position of a key object after a data change, or POSITION_UNCHANGED / POSITION_NONE. */
    public int a(Object object) {
        return POSITION_UNCHANGED;
    }

    /** Start of a pager update. */
    public void b(ViewGroup container) {
    }

    /** End of a pager update: pending page work is finished. */
    public void a(ViewGroup container) {
    }

    /** The page now shown. */
    public void b(ViewGroup container, int position, Object object) {
    }

    /** Notifies the observers (the pager) that the data changed. */
    public void c() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
