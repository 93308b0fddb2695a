// Stand-in for com.google.android.material.floatingactionbutton.FloatingActionButton: an image
// button. Scrambled members used by the app: b() hide, e() show. Behavior is the base for
// behaviors that move or hide the button in a CoordinatorLayout.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** hide. */
    public void b() {
        setVisibility(GONE);
    }

    /** show. */
    public void e() {
        setVisibility(VISIBLE);
    }

    public static class Behavior extends CoordinatorLayout.Behavior<FloatingActionButton> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
