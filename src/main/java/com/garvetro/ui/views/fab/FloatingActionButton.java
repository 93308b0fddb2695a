package com.garvetro.ui.views.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageButton;

import com.ixdanor.R;

/**
 * Round floating action button with a drop shadow. Inside a {@link FloatingActionMenu} it is one
 * of the menu's actions: the menu gives it a {@link Label} with its label text (or, without one,
 * its content description) and shows it only while the menu is open and it is visible in the menu.
 * <p>
 * The view is the circle plus room for the shadow on every side; subclasses change the body shape
 * ({@link #createColorDrawable}), the shadow ({@link #createShadowDrawable}) and the size
 * ({@link #calculateMeasuredWidth}, {@link #calculateMeasuredHeight}).
 */
public class FloatingActionButton extends ImageButton {

    public int colorNormal;
    public int colorPressed;
    public int shadowColor = Color.argb(0x66, 0, 0, 0);
    public int shadowRadius;
    public int shadowXOffset;
    public int shadowYOffset;

    public String labelText;
    public Label label;
    public boolean visibilityInMenu = true;
    public View.OnClickListener clickListener;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        colorNormal = getResources().getColor(R.color.theme_highlight);
        colorPressed = darken(colorNormal);
        shadowRadius = Math.round(4 * density);
        shadowXOffset = 0;
        shadowYOffset = Math.round(1 * density);

        setScaleType(ScaleType.CENTER);
        setPadding(0, 0, 0, 0);
        setClickable(true);
        refresh();
    }

    public static int darken(int color) {
        return Color.argb(Color.alpha(color), Color.red(color) * 8 / 10, Color.green(color) * 8 / 10,
                Color.blue(color) * 8 / 10);
    }

    /** Rebuilds the background (shadow under the body) from the current colours and sizes. */
    public void refresh() {
        StateListDrawable body = new StateListDrawable();
        body.addState(new int[]{android.R.attr.state_pressed}, createColorDrawable(colorPressed));
        body.addState(new int[0], createColorDrawable(colorNormal));
        Drawable shadow = createShadowDrawable();
        Drawable background = shadow == null ? body : new LayerDrawable(new Drawable[]{shadow, body});
        setBackground(background);
        // The backgrounds have no padding of their own; the icon stays centred in the circle.
        setPadding(0, 0, 0, 0);
        invalidate();
    }

    /** The body in the given colour: a circle that keeps clear of the shadow. */
    public Drawable createColorDrawable(int color) {
        ShapeDrawable drawable = new ShapeBackgroundDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /** The shadow under the body. */
    public Drawable createShadowDrawable() {
        if (shadowRadius > 0) {
            // Shadow layers are drawn only in software rendering.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        return new CircleShadowDrawable();
    }

    /** Room for the shadow left and right of the circle. */
    public int getShadowPaddingX() {
        return shadowRadius + Math.abs(shadowXOffset);
    }

    /** Room for the shadow above and below the circle. */
    public int getShadowPaddingY() {
        return shadowRadius + Math.abs(shadowYOffset);
    }

    public int getCircleSize() {
        return getResources().getDimensionPixelSize(R.dimen.fab_size_normal);
    }

    /** Width of the visible body, without the shadow. */
    public int calculateContentWidth() {
        return getCircleSize();
    }

    public int calculateMeasuredWidth() {
        return getCircleSize() + 2 * getShadowPaddingX();
    }

    public int calculateMeasuredHeight() {
        return getCircleSize() + 2 * getShadowPaddingY();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(calculateMeasuredWidth(), calculateMeasuredHeight());
    }

    public void setLabelText(String text) {
        labelText = text;
        if (label != null) {
            label.setText(text);
        }
    }

    public void setLabelText(int resId) {
        setLabelText(getResources().getString(resId));
    }

    /** The label text, or the content description when none was set. */
    public String getLabelText() {
        if (labelText != null) {
            return labelText;
        }
        CharSequence description = getContentDescription();
        return description == null ? null : description.toString();
    }

    public Label getLabelView() {
        return label;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
        super.setOnClickListener(l);
    }

    public View.OnClickListener getOnClickListener() {
        return clickListener;
    }

    /** Whether the menu shows this action when it opens. */
    public void setVisibilityInMenu(boolean visible) {
        visibilityInMenu = visible;
        ViewParent parent = getParent();
        if (parent instanceof FloatingActionMenu) {
            ((FloatingActionMenu) parent).updateItemVisibility();
        }
    }

    public boolean isVisibilityInMenu() {
        return visibilityInMenu;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (label != null && label.handleVisibilityChanges) {
            label.setVisibility(visibility);
        }
    }

    /** A tap on an action of an open menu runs the action, then closes the menu. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        ViewParent parent = getParent();
        if (parent instanceof FloatingActionMenu) {
            FloatingActionMenu menu = (FloatingActionMenu) parent;
            if (menu.menuButton != this && menu.isOpened()) {
                menu.close(menu.animated);
            }
        }
        return handled;
    }

    /**
     * A shape drawn inside the drawable's bounds less the room kept for the button's shadow, so
     * the body sits over the middle of its shadow.
     */
    public class ShapeBackgroundDrawable extends ShapeDrawable {

        public ShapeBackgroundDrawable(Shape shape) {
            super(shape);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            int width = bounds.width() - 2 * getShadowPaddingX();
            int height = bounds.height() - 2 * getShadowPaddingY();
            if (width <= 0 || height <= 0 || getShape() == null) {
                return;
            }
            // The body is centred; only the shadow below it is moved by the offsets.
            int left = bounds.left + getShadowPaddingX();
            int top = bounds.top + getShadowPaddingY();
            getShape().resize(width, height);
            int save = canvas.save();
            canvas.translate(left, top);
            getShape().draw(canvas, getPaint());
            canvas.restoreToCount(save);
        }
    }

    /** A blurred circle under the body, moved by the shadow offsets. */
    public class CircleShadowDrawable extends Drawable {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public CircleShadowDrawable() {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorNormal);
            if (!isInEditMode() && shadowRadius > 0) {
                paint.setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset, shadowColor);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float radius = getCircleSize() / 2f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
