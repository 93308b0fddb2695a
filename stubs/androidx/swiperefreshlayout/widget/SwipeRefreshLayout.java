// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout: a frame around one scrolling
// child; pulling down while the child is at its top starts a refresh and tells the listener.
// Scrambled name used by the app: SwipeRefreshLayout.h = refresh listener (a() = onRefresh).
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    OnRefreshListener listener;
    boolean refreshing;
    int[] colors = new int[0];
    private float downY;
    private boolean pulling;
    private final int touchSlop;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only the flag is stored: no progress spinner is drawn or animated here, whereas in the
     * library true shows the spinner and false hides it.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The colours are kept but never drawn, whereas the library tints its progress spinner with
     * them.
     */
    public void setColorSchemeColors(int... colors) {
        this.colors = colors;
    }

    private boolean childAtTop() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null || !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && childAtTop() && ev.getY() - downY > touchSlop) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulling) {
            pulling = false;
            if (ev.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
                refreshing = true;
                if (listener != null) {
                    listener.onRefresh();
                }
            }
            return true;
        }
        return pulling || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** OnRefreshListener under its scrambled name: a() is onRefresh. */
    public interface h extends OnRefreshListener {
        void a();

        @Override
        default void onRefresh() {
            a();
        }
    }
}
