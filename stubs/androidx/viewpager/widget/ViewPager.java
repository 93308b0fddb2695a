// Stand-in for androidx.viewpager.widget.ViewPager: shows the pages of a PagerAdapter (scrambled
// b.y.a.a_2) side by side and scrolls to the current one, keeping the pages next to it created.
// Scrambled members used by the app: ViewPager.i = page change listener (a(pos, offset, px)
// scrolled, b(pos) selected, a(state) scroll state), a(i) adds one.
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

import b.y.a.a_2;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    a_2 adapter;
    int current;
    int pageMargin;
    int offscreenLimit = 1;
    /** Created pages: position and the adapter's key object. */
    final ArrayList<Page> pages = new ArrayList<>();
    final ArrayList<i> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private float downX;
    private boolean dragging;
    private final int touchSlop;

    static class Page {
        int position;
        Object object;

        Page(int position, Object object) {
            this.position = position;
            this.object = object;
        }
    }

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(a_2 adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            this.adapter.b(this);
            for (Page page : pages) {
                this.adapter.a(this, page.position, page.object);
            }
            this.adapter.a(this);
            pages.clear();
            scrollTo(0, 0);
        }
        this.adapter = adapter;
        current = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        requestLayout();
    }

    public a_2 getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored: this stub always jumps straight to the page and sends one scroll
     * callback with zero offset, whereas the library animates when smoothScroll is true and
     * reports scroll progress while the page moves.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.a() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.a() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        scrollToCurrent();
        if (changed) {
            // Listeners never get a scroll state change from this stub, whereas the library
            // reports dragging, settling and idle as a scroll goes on.
            for (i listener : new ArrayList<>(listeners)) {
                listener.a(item, 0f, 0);
                listener.b(item);
            }
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        populate();
    }

    /** addOnPageChangeListener. */
    public void a(i listener) {
        listeners.add(listener);
    }

    public void addOnPageChangeListener(i listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(i listener) {
        listeners.remove(listener);
    }

    /** Creates the pages within the offscreen limit of the current one and destroys the others. */
    void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.a();
        adapter.b(this);
        int start = Math.max(0, current - offscreenLimit);
        int end = Math.min(count - 1, current + offscreenLimit);
        for (int k = pages.size() - 1; k >= 0; k--) {
            Page page = pages.get(k);
            if (page.position < start || page.position > end) {
                pages.remove(k);
                adapter.a(this, page.position, page.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (pageAt(pos) == null) {
                pages.add(new Page(pos, adapter.a(this, pos)));
            }
        }
        Page primary = pageAt(current);
        if (primary != null) {
            adapter.b(this, current, primary.object);
        }
        adapter.a(this);
        requestLayout();
    }

    void dataSetChanged() {
        int count = adapter.a();
        adapter.b(this);
        for (int k = pages.size() - 1; k >= 0; k--) {
            Page page = pages.get(k);
            int newPosition = adapter.a(page.object);
            if (newPosition == a_2.POSITION_UNCHANGED) {
                continue;
            }
            if (newPosition == a_2.POSITION_NONE) {
                pages.remove(k);
                adapter.a(this, page.position, page.object);
            } else if (newPosition != page.position) {
                if (page.position == current) {
                    current = newPosition;
                }
                page.position = newPosition;
            }
        }
        adapter.a(this);
        current = Math.max(0, Math.min(current, count - 1));
        populate();
    }

    Page pageAt(int position) {
        for (Page page : pages) {
            if (page.position == position) {
                return page;
            }
        }
        return null;
    }

    Page pageOf(View child) {
        for (Page page : pages) {
            if (adapter != null && adapter.a(child, page.object)) {
                return page;
            }
        }
        return null;
    }

    int pageWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    void scrollToCurrent() {
        scrollTo(current * (pageWidth() + pageMargin), 0);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(0, widthSpec);
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        // With an unspecified height this stub wraps the tallest visible page plus padding,
        // whereas the library ViewPager takes its default size there, which is zero.
        boolean wrapHeight = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED;
        int height = getDefaultSize(0, heightSpec);
        int childHeightSpec = wrapHeight ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        int tallest = 0;
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), childHeightSpec);
                tallest = Math.max(tallest, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(width, wrapHeight ? tallest + getPaddingTop() + getPaddingBottom() : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int step = pageWidth() + pageMargin;
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            Page page = pageOf(child);
            int left = getPaddingLeft() + (page == null ? current : page.position) * step;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        scrollToCurrent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    /**
     * The pages do not follow the finger and fling speed plays no part: on release, a drag wider
     * than a quarter of the page width moves exactly one page. The library scrolls with the drag
     * and also weighs velocity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return adapter != null;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                dragging = false;
                if (Math.abs(dx) > pageWidth() / 4f) {
                    setCurrentItem(current + (dx < 0 ? 1 : -1));
                }
                return true;
            default:
                return adapter != null;
        }
    }

    /** OnPageChangeListener under its scrambled name. */
    public interface i {
        /** onPageScrolled. */
        void a(int position, float positionOffset, int positionOffsetPixels);

        /** onPageSelected. */
        void b(int position);

        /** onPageScrollStateChanged. */
        void a(int state);
    }

    /** The real name, answering the scrambled calls. */
    public interface OnPageChangeListener extends i {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);

        @Override
        default void a(int position, float positionOffset, int positionOffsetPixels) {
            onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        default void b(int position) {
            onPageSelected(position);
        }

        @Override
        default void a(int state) {
            onPageScrollStateChanged(state);
        }
    }
}
