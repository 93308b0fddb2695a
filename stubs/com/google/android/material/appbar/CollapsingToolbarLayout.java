// Stand-in for com.google.android.material.appbar.CollapsingToolbarLayout: a frame inside an
// AppBarLayout; it keeps the height at which its scrim would show.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {
    int scrimVisibleHeightTrigger = -1;

    public CollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrimVisibleHeightTrigger(int height) {
        scrimVisibleHeightTrigger = height;
    }

    public int getScrimVisibleHeightTrigger() {
        return scrimVisibleHeightTrigger;
    }
}
