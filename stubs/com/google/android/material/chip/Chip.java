// Stand-in for com.google.android.material.chip.Chip: a checkable text chip; a tap on its end
// (where the close icon sits) goes to the close icon click listener.
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

public class Chip extends CheckBox {
    OnClickListener closeIconListener;

    public Chip(Context context) {
        this(context, null);
    }

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
    }

    public void setOnCloseIconClickListener(OnClickListener listener) {
        closeIconListener = listener;
    }

    public boolean performCloseIconClick() {
        if (closeIconListener == null) {
            return false;
        }
        closeIconListener.onClick(this);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (closeIconListener != null && event.getX() > getWidth() - getHeight()) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                performCloseIconClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
