// Stand-in for androidx.recyclerview.widget.GridLayoutManager: lays a RecyclerView's items in rows
// of spanCount cells; each item takes the cells its span size lookup (scrambled b_2, or the real
// SpanSizeLookup) gives. a(b_2) sets the lookup.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    int spans;
    b_2 lookup = new b_2() {
        @Override
        public int a(int position) {
            return 1;
        }
    };

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.spans = Math.max(1, spanCount);
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        a(lookup);
    }

    /** setSpanSizeLookup. */
    public void a(b_2 lookup) {
        this.lookup = lookup;
        requestLayout();
    }

    @Override
    int spanCount() {
        return spans;
    }

    @Override
    int spanSize(int position) {
        return position < 0 || lookup == null ? 1 : lookup.a(position);
    }

    /** SpanSizeLookup (scrambled name b_2): a(position) = cells taken by the item. */
    public abstract static class b_2 {
        public abstract int a(int position);
    }

    /** The real name, answering through getSpanSize. */
    public abstract static class SpanSizeLookup extends b_2 {
        public abstract int getSpanSize(int position);

        @Override
        public int a(int position) {
            return getSpanSize(position);
        }
    }
}
