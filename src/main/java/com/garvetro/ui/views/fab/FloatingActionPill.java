/*
 * A pill-shaped floating action button whose width animates between the circle size and the full
 * width it is offered. setExpanded starts a 500ms linear animator. The animator calls
 * setAnimationInterpolation by property name, which requests layout, and onMeasure then recomputes
 * the width from that fraction. PillDrawable draws the shadow at the same animated width.
 */
package com.garvetro.ui.views.fab;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import app.ui.widget.fab.FabPillAnimatorListener;
import app.util.AdvertViews;

import com.ixdanor.R;

import java.util.Arrays;

import proguard.annotation.Keep;
import proguard.annotation.KeepName;

/**
 * {@link View} that represents a Floating Action Pill.
 */
public class FloatingActionPill extends FloatingActionButton {
    /**
     * Shared by every PillDrawable's clearPaint to erase the filled pill after drawing it, so only
     * the shadow around it is left.
     */
    public static final Xfermode clearXfermode =
            new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public AnimatorSet showAnimator = new AnimatorSet();
    public AnimatorSet hideAnimator = new AnimatorSet();

    public Paint textPaint = new Paint();

    /**
     * Runs from 0 (collapsed to the circle size) to 1 (full width). It starts at 1 to match
     * expanded being true.
     */
    public float animationInterpolation = 1f;

    /**
     * The size of the last width spec seen in onMeasure. It is the target width at a fraction of
     * 1.
     */
    public int width;
    public boolean expanded = true;

    public FloatingActionPill(Context context) {
        super(context);
        setLabelText("Hello World");

        textPaint.setTextSize(AdvertViews.dpToPx(16));
        textPaint.setAntiAlias(true);

        // The property name is resolved to setAnimationInterpolation. Hide runs 1 to 0 and show
        // runs 0 to 1, each from a fixed start value.
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(this, "animationInterpolation", 1f, 0f);
        ObjectAnimator animator2 =
                ObjectAnimator.ofFloat(this, "animationInterpolation", 0f, 1f);

        showAnimator.play(animator2);
        hideAnimator.play(animator);

        LinearInterpolator interpolator = new LinearInterpolator();
        LinearInterpolator interpolator2 = new LinearInterpolator();

        showAnimator.setInterpolator(interpolator);
        hideAnimator.setInterpolator(interpolator2);

        showAnimator.setDuration(500);
        hideAnimator.setDuration(500);

        // A single listener instance receives events from both animator sets.
        FabPillAnimatorListener listener = new FabPillAnimatorListener(this);

        showAnimator.addListener(listener);
        hideAnimator.addListener(listener);

    }

    @Override
    public Drawable createColorDrawable(int mColorNormal) {
        // All eight entries get the same radius (an x and a y radius for each corner), so every
        // corner is rounded alike.
        final float radius = getResources().getDimension(R.dimen.pill_corner_radius);
        float[] radii = new float[8];
        Arrays.fill(radii, radius);

        ShapeDrawable bgDrawable = new FloatingActionButton.ShapeBackgroundDrawable(
                new RoundRectShape(radii, null, null));

        final Paint paint = bgDrawable.getPaint();
        paint.setColor(mColorNormal);
        return bgDrawable;
    }

    @Override
    public Drawable createShadowDrawable() {
        // The constructor does not use its listener argument, so null is passed.
        return new PillDrawable(null);
    }

    public void setExpanded(boolean expand) {
        // Repeating the current state does nothing. Otherwise the opposite animator is cancelled
        // first, so the two never drive animationInterpolation at once.
        if (expand != this.expanded) {
            this.expanded = expand;

            if (this.expanded) {
                this.hideAnimator.cancel();
                this.showAnimator.start();
            } else {
                this.showAnimator.cancel();
                this.hideAnimator.start();
            }

            invalidate();
        }
    }

    @Override
    public int calculateContentWidth() {
        return calculateMeasuredWidth();
    }

    // Interpolates between the collapsed (circle) width and the full measured width.
    @Override
    public int calculateMeasuredWidth() {
        final float
                min = getCircleSize(),
                max = width;

        // Linear interpolation rounded to the nearest pixel. For example, with min 56, max 300 and
        // a fraction of 0.5, the width is 56 + 244 × 0.5 + 0.5 = 178.5, which truncates to 178.
        return (int) (min + (max - min) * animationInterpolation + 0.5f);
    }

    @Override
    public int getCircleSize() {
        return getResources().getDimensionPixelSize(R.dimen.fab_size_normal);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        new StringBuilder("OnMeasure: w:").append(View.MeasureSpec.toString(widthMeasureSpec)).toString();
        // Only the spec's size is read and its mode is not checked, so the full width is whatever
        // size the parent passes.
        width = View.MeasureSpec.getSize(widthMeasureSpec);

        // The measured width tracks the animation fraction, while the height comes from
        // calculateMeasuredHeight.
        setMeasuredDimension(calculateMeasuredWidth(), calculateMeasuredHeight());
    }

    public void styleLabel() {
        Label mLabel = getLabelView();
        // A missing label is skipped. Otherwise it gets this button's click listener and stops
        // handling its own visibility changes.
        if (mLabel != null) {
            mLabel.setShadow(this);
            mLabel.setOnClickListener(getOnClickListener());

            mLabel.setHandleVisibilityChanges(false);
            mLabel.updateBackground();

            mLabel.setGravity(Gravity.CENTER);
            mLabel.setAllCaps(true);

            /*
                Apply Label Defaults
             */
            mLabel.setPadding(0, 0, 0, 0);
            mLabel.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }


    public class PillDrawable extends Drawable {

        public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public PillDrawable(FabPillAnimatorListener animatorListener) {
            // Switches the owning view to a software layer while drawing with a shadow layer and
            // the CLEAR xfermode.
            setLayerType(LAYER_TYPE_SOFTWARE, null);

            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(colorNormal);
            clearPaint.setXfermode(clearXfermode);

            // The shadow is left out in the layout editor preview.
            if (!isInEditMode()) {
                fillPaint.setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset, shadowColor);
            }
        }

        @Override public void draw(Canvas canvas) {
            // The left and top edges are inset by the shadow radius plus the offset size, so the
            // shadow fits inside the view. The right edge follows the animated width and the
            // bottom edge is the circle size.
            float
                    left = shadowRadius + Math.abs(shadowXOffset),
                    top = shadowRadius + Math.abs(shadowYOffset),
                    right = calculateMeasuredWidth(),
                    bottom = getCircleSize();

            RectF rectangle = new RectF(left, top, right, bottom);

            final Resources resources = getResources();

            final float radius = resources.getDimension(R.dimen.pill_corner_radius);

            canvas.drawRoundRect(rectangle, radius, radius, fillPaint);
            // Clearing the same rounded rectangle removes the fill but not the shadow cast outside
            // it.
            canvas.drawRoundRect(rectangle, radius, radius, clearPaint);
        }

        /**
         * Alpha and colour filter requests are ignored.
         */
        @Override public void setAlpha(int i) {
        }

        @Override public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }
    }

    /**
     * These annotations keep this method's name through shrinking, so the ObjectAnimator can find
     * it by reflection.
     */
    @Keep
    @KeepName
    public void setAnimationInterpolation(float animationInterpolation) {
        this.animationInterpolation = animationInterpolation;
        // Triggers onMeasure, which recomputes the width from the new fraction.
        requestLayout();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        // The label shares the button's click listener, so tapping either one does the same thing.
        TextView label = getLabelView();
        if (label != null) {
            label.setOnClickListener(l);
        }
    }

    public boolean isAnimating() {
        // True while either animator set is still running.
        return showAnimator.isRunning() || hideAnimator.isRunning();
    }

    public boolean isExpanded() {
        return expanded;
    }
}
