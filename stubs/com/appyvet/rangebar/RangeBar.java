/*
 * Draws and drags two pins over ticks fixed at 0 to 100, one index apart. The layout attributes go
 * only to View, so nothing here sets the tick range, colours, pin size or single-pin mode, as the
 * library's attributes do; this bar always has two pins.
 */
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the appyvet RangeBar: a real View with two pins on ticks 0..100. Dragging a pin
 * moves it and reports the change to the d_2 listener; a(left, right) sets the pins by value.
 */
public class RangeBar extends View {
    /** Range change listener. */
    public interface d_2 {
        void a(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    private static final int TICK_START = 0;
    private static final int TICK_END = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int leftIndex = TICK_START;
    private int rightIndex = TICK_END;
    private boolean draggingLeft;
    private d_2 listener;

    public RangeBar(Context context) {
        super(context);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRangeBarChangeListener(d_2 listener) {
        this.listener = listener;
    }

    /** Sets the pins by value; values outside the ticks or crossed pins are refused. */
    public void a(float leftValue, float rightValue) {
        if (leftValue < TICK_START || rightValue > TICK_END || leftValue > rightValue) {
            throw new IllegalArgumentException("Pin values are out of bounds: " + leftValue + ", " + rightValue);
        }
        leftIndex = Math.round(leftValue);
        rightIndex = Math.round(rightValue);
        invalidate();
        notifyListener();
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.a(this, leftIndex, rightIndex, String.valueOf(leftIndex), String.valueOf(rightIndex));
        }
    }

    private float pad() {
        return 16 * getResources().getDisplayMetrics().density;
    }

    private float xOf(int index) {
        float width = getWidth() - 2 * pad();
        return pad() + width * (index - TICK_START) / (float) (TICK_END - TICK_START);
    }

    private int indexAt(float x) {
        float width = Math.max(1, getWidth() - 2 * pad());
        int index = Math.round(TICK_START + (x - pad()) / width * (TICK_END - TICK_START));
        return Math.max(TICK_START, Math.min(TICK_END, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(pad(), y, getWidth() - pad(), y, paint);
        paint.setColor(Color.rgb(51, 181, 229));
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
        canvas.drawCircle(xOf(leftIndex), y, 8 * density, paint);
        canvas.drawCircle(xOf(rightIndex), y, 8 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int index = indexAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                draggingLeft = Math.abs(index - leftIndex) < Math.abs(index - rightIndex)
                        || (index < leftIndex);
                moveTo(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(index);
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(index);
                setPressed(false);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveTo(int index) {
        if (draggingLeft) {
            index = Math.min(index, rightIndex);
            if (index == leftIndex) {
                return;
            }
            leftIndex = index;
        } else {
            index = Math.max(index, leftIndex);
            if (index == rightIndex) {
                return;
            }
            rightIndex = index;
        }
        invalidate();
        notifyListener();
    }
}
