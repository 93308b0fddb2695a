// Stand-in for androidx.drawerlayout.widget.DrawerLayout: a frame whose children with a start or
// end layout_gravity are drawers, hidden until opened; an open drawer dims the content, and a tap
// on the content closes it. Scrambled members used by the app: b() close all, e(g) is open,
// a(g) close, f(g) open.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Library drawers slide in with a drag animation and can be swiped open from the screen edge. Here
 * opening and closing only switch visibility at once, and no gesture opens a drawer.
 */
public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;

    int lockMode;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int sideOf(View child) {
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    View drawer(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childSide = sideOf(child);
            if ((childSide == Gravity.LEFT || childSide == Gravity.RIGHT) && childSide == side) {
                return child;
            }
        }
        return null;
    }

    boolean isDrawer(View child) {
        int side = sideOf(child);
        return side == Gravity.LEFT || side == Gravity.RIGHT;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child) && lockMode != LOCK_MODE_LOCKED_OPEN) {
            child.setVisibility(INVISIBLE);
        }
    }

    /** openDrawer. */
    public void f(int gravity) {
        View drawer = drawer(gravity);
        // The library's openDrawer and closeDrawer throw IllegalArgumentException when no drawer
        // has this gravity. Here nothing happens.
        if (drawer != null) {
            drawer.setVisibility(VISIBLE);
            drawer.bringToFront();
            invalidate();
        }
    }

    /** closeDrawer. */
    public void a(int gravity) {
        View drawer = drawer(gravity);
        if (drawer != null) {
            drawer.setVisibility(INVISIBLE);
            invalidate();
        }
    }

    /** isDrawerOpen. */
    public boolean e(int gravity) {
        View drawer = drawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /** closeDrawers. */
    public void b() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child)) {
                child.setVisibility(INVISIBLE);
            }
        }
        invalidate();
    }

    public void setDrawerLockMode(int lockMode) {
        this.lockMode = lockMode;
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            b();
        } else if (lockMode == LOCK_MODE_LOCKED_OPEN) {
            // The library opens the drawers on both edges for this lock mode; only the start
            // drawer opens here.
            f(Gravity.START);
        }
    }

    View openDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && child.getVisibility() == VISIBLE) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (!isDrawer(child) && openDrawer() != null) {
            canvas.drawARGB(0x99, 0, 0, 0);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View open = openDrawer();
        if (open != null && lockMode != LOCK_MODE_LOCKED_OPEN) {
            float x = ev.getX(), y = ev.getY();
            boolean inside = x >= open.getLeft() && x < open.getRight() && y >= open.getTop() && y < open.getBottom();
            return !inside;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (openDrawer() != null && lockMode != LOCK_MODE_LOCKED_OPEN) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                b();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
