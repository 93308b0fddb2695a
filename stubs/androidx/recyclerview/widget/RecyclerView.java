// Stand-in for androidx.recyclerview.widget.RecyclerView: a view group that makes one holder per
// adapter item, binds it, and lays the item views out as its layout manager says (one column, one
// row, or rows of spans). Scrambled inner names used by the app: a0 = ViewHolder, s = recycled
// view pool, u = recycler listener.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps one bound holder per adapter item as a child view. Any adapter notification marks the list
 * dirty, and a posted runnable or the next measure then rebuilds every holder, reusing one of the
 * same type at the same index or taking one from the pool. onMeasure places the children in rows
 * of spans, or in a single row, and stores their positions for onLayout, which also applies a
 * pending scroll from the layout manager. The real RecyclerView binds only the items near the
 * visible area and scrolls through its layout manager.
 */
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    Adapter adapter;
    LayoutManager layout;
    s pool = new s();
    u recyclerListener;
    final ArrayList<a0> holders = new ArrayList<>();
    final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    final State state = new State();
    boolean dirty;
    boolean rebuildPosted;
    int contentWidth;
    int contentHeight;
    /** Per child: left and top of the view, and the start of its row (vertical) or column (horizontal). */
    int[] lefts = new int[0];
    int[] tops = new int[0];
    int[] slotStarts = new int[0];

    private final Runnable rebuildRunnable = new Runnable() {
        @Override
        public void run() {
            rebuildPosted = false;
            // A list taken off the screen binds nothing; it rebuilds when it is measured again.
            if (dirty && isAttachedToWindow()) {
                rebuild();
                requestLayout();
                invalidate();
            }
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setNestedScrollingEnabled(true);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
        }
        for (a0 holder : holders) {
            recycle(holder);
        }
        holders.clear();
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(this);
        }
        markDirty();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * The library throws when this layout manager is already attached to another RecyclerView;
     * this stub attaches it without that check.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
        this.layout = layoutManager;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /**
     * This stub ignores the flag. The library keeps it and uses it to skip a full layout when item
     * changes cannot alter the list's size.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
        invalidate();
    }

    /** addItemDecoration. */
    public void a(ItemDecoration decoration) {
        addItemDecoration(decoration);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void setRecyclerListener(u listener) {
        recyclerListener = listener;
    }

    public void setRecycledViewPool(s pool) {
        this.pool = pool != null ? pool : new s();
    }

    /** invalidateItemDecorations: item offsets are measured again on the next layout. */
    public void m() {
        requestLayout();
        invalidate();
    }

    /** Adapter position of an item view that is a child of this list, or NO_POSITION. */
    public int getChildAdapterPosition(View child) {
        for (a0 holder : holders) {
            if (holder.itemView == child) {
                return holder.position;
            }
        }
        return NO_POSITION;
    }

    void markDirty() {
        dirty = true;
        requestLayout();
        invalidate();
        if (!rebuildPosted) {
            rebuildPosted = true;
            post(rebuildRunnable);
        }
    }

    /** Creates or reuses a holder for every adapter item, binds it, and makes the item views the children. */
    void rebuild() {
        dirty = false;
        ArrayList<a0> old = new ArrayList<>(holders);
        holders.clear();
        int count = adapter == null ? 0 : adapter.getItemCount();
        state.itemCount = count;
        // Every item is created and bound here, however far it is from the screen. The library
        // binds only the items its layout manager lays out in or near the visible area.
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            a0 holder = null;
            if (i < old.size() && old.get(i) != null && old.get(i).itemViewType == type) {
                holder = old.set(i, null);
            }
            if (holder == null) {
                holder = pool.take(type);
            }
            if (holder == null) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.itemViewType = type;
            }
            holder.position = i;
            holder.owner = this;
            holder.itemId = adapter.hasStableIds() ? adapter.getItemId(i) : NO_ID;
            holders.add(holder);
            adapter.onBindViewHolder(holder, i);
        }
        removeAllViewsInLayout();
        for (a0 holder : old) {
            if (holder != null) {
                recycle(holder);
            }
        }
        for (a0 holder : holders) {
            View view = holder.itemView;
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (!checkLayoutParams(lp)) {
                lp = lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp);
            }
            addViewInLayout(view, -1, lp, true);
        }
    }

    void recycle(a0 holder) {
        View view = holder.itemView;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeViewInLayout(view);
        }
        holder.owner = null;
        holder.position = NO_POSITION;
        if (recyclerListener != null) {
            recyclerListener.a(holder);
        }
        if (adapter != null) {
            adapter.onViewRecycled(holder);
        }
        pool.put(holder);
    }

    boolean isVertical() {
        return layout == null || layout.orientation == VERTICAL;
    }

    Rect offsetsOf(View child) {
        Rect sum = new Rect();
        Rect one = new Rect();
        for (ItemDecoration decoration : decorations) {
            one.setEmpty();
            decoration.getItemOffsets(one, child, this, state);
            sum.left += one.left;
            sum.top += one.top;
            sum.right += one.right;
            sum.bottom += one.bottom;
        }
        return sum;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (dirty) {
            rebuild();
        }
        int n = getChildCount();
        if (lefts.length < n) {
            lefts = new int[n];
            tops = new int[n];
            slotStarts = new int[n];
        }
        int pl = getPaddingLeft(), pt = getPaddingTop(), pr = getPaddingRight(), pb = getPaddingBottom();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (isVertical()) {
            int spanCount = layout == null ? 1 : Math.max(1, layout.spanCount());
            int avail = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED
                    ? -1 : Math.max(0, MeasureSpec.getSize(widthSpec) - pl - pr);
            int span = 0, rowTop = 0, rowHeight = 0, maxRight = 0;
            for (int i = 0; i < n; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                Rect off = offsetsOf(child);
                int size = layout == null ? 1 : layout.spanSize(i < holders.size() && holders.get(i).itemView == child ? holders.get(i).position : getChildAdapterPosition(child));
                size = Math.max(1, Math.min(spanCount, size));
                if (span + size > spanCount) {
                    rowTop += rowHeight;
                    rowHeight = 0;
                    span = 0;
                }
                int cellLeft = avail < 0 ? 0 : avail * span / spanCount;
                int used = off.left + off.right + lp.leftMargin + lp.rightMargin;
                int childWidthSpec = avail < 0
                        ? getChildMeasureSpec(unspecified, used, lp.width)
                        : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(avail * (span + size) / spanCount - cellLeft, MeasureSpec.EXACTLY), used, lp.width);
                int childHeightSpec = getChildMeasureSpec(unspecified,
                        off.top + off.bottom + lp.topMargin + lp.bottomMargin, lp.height);
                child.measure(childWidthSpec, childHeightSpec);
                lefts[i] = pl + cellLeft + off.left + lp.leftMargin;
                tops[i] = pt + rowTop + off.top + lp.topMargin;
                slotStarts[i] = pt + rowTop;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + off.top + off.bottom + lp.topMargin + lp.bottomMargin);
                maxRight = Math.max(maxRight, cellLeft + child.getMeasuredWidth() + used);
                span += size;
            }
            contentWidth = maxRight + pl + pr;
            contentHeight = rowTop + rowHeight + pt + pb;
        } else {
            int heightMode = MeasureSpec.getMode(heightSpec);
            int avail = heightMode == MeasureSpec.UNSPECIFIED
                    ? -1 : Math.max(0, MeasureSpec.getSize(heightSpec) - pt - pb);
            int x = 0, maxBottom = 0;
            for (int i = 0; i < n; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                Rect off = offsetsOf(child);
                int used = off.top + off.bottom + lp.topMargin + lp.bottomMargin;
                int childHeightSpec = avail < 0
                        ? getChildMeasureSpec(unspecified, used, lp.height)
                        : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(avail,
                        heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST), used, lp.height);
                int childWidthSpec = getChildMeasureSpec(unspecified,
                        off.left + off.right + lp.leftMargin + lp.rightMargin, lp.width);
                child.measure(childWidthSpec, childHeightSpec);
                lefts[i] = pl + x + off.left + lp.leftMargin;
                tops[i] = pt + off.top + lp.topMargin;
                slotStarts[i] = pl + x;
                x += child.getMeasuredWidth() + off.left + off.right + lp.leftMargin + lp.rightMargin;
                maxBottom = Math.max(maxBottom, child.getMeasuredHeight() + used);
            }
            contentWidth = x + pl + pr;
            contentHeight = maxBottom + pt + pb;
        }
        setMeasuredDimension(resolveSize(Math.max(contentWidth, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(contentHeight, getSuggestedMinimumHeight()), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = Math.min(getChildCount(), lefts.length);
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(lefts[i], tops[i], lefts[i] + child.getMeasuredWidth(), tops[i] + child.getMeasuredHeight());
            }
        }
        LayoutManager lm = layout;
        if (lm != null && lm.pendingPosition >= 0 && lm.pendingPosition < n) {
            int target = slotStarts[lm.pendingPosition] - lm.pendingOffset;
            lm.pendingPosition = NO_POSITION;
            if (isVertical()) {
                scrollTo(0, clamp(target, contentHeight - getHeight()));
            } else {
                scrollTo(clamp(target, contentWidth - getWidth()), 0);
            }
        } else {
            scrollTo(clamp(getScrollX(), contentWidth - getWidth()), clamp(getScrollY(), contentHeight - getHeight()));
        }
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    /**
     * The library's RecyclerView ignores scrollTo and scrolls by moving child views through its
     * layout manager, so getScrollX and getScrollY stay at zero there. This stub moves the view's
     * own scroll offset instead, clamped to the content size measured in onMeasure.
     */
    @Override
    public void scrollBy(int x, int y) {
        int newX = clamp(getScrollX() + x, contentWidth - getWidth());
        int newY = clamp(getScrollY() + y, contentHeight - getHeight());
        int dx = newX - getScrollX(), dy = newY - getScrollY();
        if (dx == 0 && dy == 0) {
            return;
        }
        startNestedScroll(isVertical() ? SCROLL_AXIS_VERTICAL : SCROLL_AXIS_HORIZONTAL);
        scrollTo(newX, newY);
        dispatchNestedScroll(dx, dy, x - dx, y - dy, null);
        stopNestedScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only onScrolled reaches listeners here. Nothing in this stub calls onScrollStateChanged,
        // while the library reports dragging, settling and idle.
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    /** First item whose view shows at least partly (completely, when whole is true). */
    int firstVisible(boolean whole) {
        boolean vertical = isVertical();
        int start = vertical ? getScrollY() : getScrollX();
        int end = start + (vertical ? getHeight() : getWidth());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childStart = vertical ? child.getTop() : child.getLeft();
            int childEnd = vertical ? child.getBottom() : child.getRight();
            if (whole ? (childStart >= start && childEnd <= end) : childEnd > start) {
                return getChildAdapterPosition(child);
            }
        }
        return NO_POSITION;
    }

    @Override
    public int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange() {
        return Math.max(contentHeight, getHeight());
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return getScrollX();
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return Math.max(contentWidth, getWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this, state);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDrawOver(canvas, this, state);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** ViewHolder (scrambled name a0): one item view and where it is bound. */
    public abstract static class a0 {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
        long itemId = NO_ID;
        RecyclerView owner;

        public a0(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return owner == null ? NO_POSITION : position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }

        public final long getItemId() {
            return itemId;
        }
    }

    /** The real name of a0. */
    public abstract static class ViewHolder extends a0 {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Item source. Subclasses bind through either onBindViewHolder(VH, int) or
     * onBindViewHolder(a0, int); the list calls the second, which by default calls the first.
     */
    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> observers = new ArrayList<>();
        boolean stableIds;

        public abstract a0 onCreateViewHolder(ViewGroup parent, int viewType);

        public void onBindViewHolder(VH holder, int position) {
        }

        @SuppressWarnings("unchecked")
        public void onBindViewHolder(a0 holder, int position) {
            onBindViewHolder((VH) holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void setHasStableIds(boolean hasStableIds) {
            stableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return stableIds;
        }

        public void onViewRecycled(a0 holder) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(observers)) {
                view.markDirty();
            }
        }

        /**
         * In this stub, each targeted notification falls back to a full rebuild of every holder.
         * The library passes on the exact change, updating and animating only the affected items.
         */
        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeChanged(int start, int count) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int start, int count) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeRemoved(int start, int count) {
            notifyDataSetChanged();
        }

        public final void notifyItemMoved(int from, int to) {
            notifyDataSetChanged();
        }
    }

    /** Places the items: orientation, spans and a pending scroll position. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int orientation = VERTICAL;
        int pendingPosition = NO_POSITION;
        int pendingOffset;

        int spanCount() {
            return 1;
        }

        int spanSize(int position) {
            return 1;
        }

        void requestLayout() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }
    }

    /** What the list is showing, handed to item decorations. */
    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** RecycledViewPool (scrambled name s): spare holders by view type, shareable between lists. */
    public static class s {
        private static final int MAX_PER_TYPE = 5;
        private final HashMap<Integer, ArrayDeque<a0>> spare = new HashMap<>();

        /** Clears the pool. */
        public void b() {
            spare.clear();
        }

        void put(a0 holder) {
            ArrayDeque<a0> list = spare.computeIfAbsent(holder.itemViewType, k -> new ArrayDeque<>());
            if (list.size() < MAX_PER_TYPE) {
                list.push(holder);
            }
        }

        a0 take(int viewType) {
            ArrayDeque<a0> list = spare.get(viewType);
            return list == null || list.isEmpty() ? null : list.pop();
        }
    }

    /** RecyclerListener (scrambled name u): told when a holder leaves the list. */
    public interface u {
        void a(a0 holder);
    }
}
