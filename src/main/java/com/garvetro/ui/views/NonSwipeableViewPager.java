/*
 * A ViewPager whose touch paging stays off until allowSwiping is true. While it is off, both touch
 * hooks return false, so the pager neither intercepts nor consumes gestures, and they pass on to
 * its pages.
 */
package com.garvetro.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonSwipeableViewPager extends ViewPager {

    /**
     * Starts false, so a new pager cannot be swiped. It can be set directly or through
     * setAllowSwiping.
     */
    public boolean allowSwiping = false;

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (!allowSwiping) ? false: super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return (!allowSwiping) ? false: super.onTouchEvent(ev);
    }

    public void setAllowSwiping(boolean answer) {
        allowSwiping = answer;
    }
}
