/*
 * A FloatingActionButton behavior for a CoordinatorLayout that reacts to vertical nested scrolling
 * of a sibling view. On each scroll it branches on downward versus upward consumed distance.
 * lockVisibility can pin the button to a fixed visibility, which then overrides the scroll
 * handling.
 */
package com.garvetro.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

@Keep
public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    /**
     * Defaults to 0, which equals View.VISIBLE, so scroll-driven hiding and showing is active
     * until a non-visible value is locked in.
     */
    public int mVisibility;

    /**
     * The (Context, AttributeSet) signature is the one CoordinatorLayout looks up by reflection
     * when a behavior is named in layout XML.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    /**
     * Passing View.VISIBLE restores scroll-driven behavior, while INVISIBLE or GONE is reapplied
     * on every nested scroll.
     */
    public void lockVisibility(int visibility) {
        mVisibility = visibility;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Only a purely vertical axis is accepted directly; any other axis combination is left to
        // the superclass decision.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target,
                nestedScrollAxes);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout, final FloatingActionButton child,
                               final View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed);

        // The lock is checked first, so the direction branches run only while the lock is VISIBLE.
        if (mVisibility != View.VISIBLE) {
            child.setVisibility(mVisibility);
        }
        else if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            // User scrolled down and the FAB is currently visible -> hide the FAB
            child.b();
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // User scrolled up and the FAB is currently hidden -> show the FAB
            child.e();
        }
    }

}
