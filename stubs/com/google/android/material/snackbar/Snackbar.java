// Stand-in for com.google.android.material.snackbar.Snackbar: a short message bar added at the
// bottom of the nearest CoordinatorLayout or content frame, removed after its duration.
// Scrambled member used by the app: h() = show.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    final FrameLayout parent;
    final TextView view;
    final int duration;

    private Snackbar(FrameLayout parent, TextView view, int duration) {
        this.parent = parent;
        this.view = view;
        this.duration = duration;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        FrameLayout parent = null;
        for (View v = view; v != null; ) {
            if (v instanceof CoordinatorLayout) {
                parent = (FrameLayout) v;
                break;
            }
            if (v instanceof FrameLayout) {
                parent = (FrameLayout) v;
                if (v.getId() == android.R.id.content) {
                    break;
                }
            }
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        TextView bar = new TextView(view.getContext());
        bar.setText(text);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(Color.rgb(0x32, 0x32, 0x32));
        int pad = (int) (16 * view.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        return new Snackbar(parent, bar, duration);
    }

    public static Snackbar make(View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    /** show. */
    public void h() {
        if (view.getParent() != null) {
            return;
        }
        // The bar is added at once, with no queue and no slide-in, so two bars can sit on top of
        // each other. Material's Snackbar shows one at a time through a shared manager.
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (duration != LENGTH_INDEFINITE) {
            view.postDelayed(() -> parent.removeView(view), duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
    }
}
