// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: lays a RecyclerView's items in one
// column or one row. Scrambled members used by the app: n(int) orientation, m(int) prefetch count,
// f(pos, offset) scroll to position with offset, P() first visible, R() first completely visible.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    /** setOrientation. */
    public void n(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    /** setInitialPrefetchItemCount: every item is bound at once here, so nothing to prefetch. */
    public void m(int itemCount) {
    }

    /** scrollToPositionWithOffset: the item at position starts offset pixels into the list. */
    public void f(int position, int offset) {
        pendingPosition = position;
        pendingOffset = offset;
        requestLayout();
    }

    /** findFirstVisibleItemPosition. */
    public int P() {
        return recyclerView == null ? RecyclerView.NO_POSITION : firstVisible(false);
    }

    /** findFirstCompletelyVisibleItemPosition. */
    public int R() {
        return recyclerView == null ? RecyclerView.NO_POSITION : firstVisible(true);
    }

    private int firstVisible(boolean whole) {
        if (pendingPosition >= 0) {
            return pendingPosition;
        }
        return recyclerView.firstVisible(whole);
    }
}
