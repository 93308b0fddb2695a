package com.garvetro.ui.views.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The text beside a {@link FloatingActionButton} in an open {@link FloatingActionMenu}: a rounded
 * dark card that casts the same shadow as its button. A tap on it acts as a tap on the button.
 */
public class Label extends TextView {

    public int colorNormal = Color.argb(0xDD, 0x33, 0x33, 0x33);
    public int shadowColor = Color.argb(0x66, 0, 0, 0);
    public int shadowRadius;
    public int shadowXOffset;
    public int shadowYOffset;
    public float cornerRadius;
    /** Whether the label shows and hides together with its button. */
    public boolean handleVisibilityChanges = true;
    public FloatingActionButton button;

    public Label(Context context) {
        this(context, null);
    }

    public Label(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cornerRadius = 3 * density;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        updateBackground();
    }

    /** Takes the shadow of the given button, so the label and its button look alike. */
    public void setShadow(FloatingActionButton fab) {
        button = fab;
        shadowColor = fab.shadowColor;
        shadowRadius = fab.shadowRadius;
        shadowXOffset = fab.shadowXOffset;
        shadowYOffset = fab.shadowYOffset;
    }

    public void setHandleVisibilityChanges(boolean handle) {
        handleVisibilityChanges = handle;
    }

    /** Rebuilds the card background and the text padding from the current shadow. */
    public void updateBackground() {
        if (shadowRadius > 0) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        setBackground(new CardDrawable());
        float density = getResources().getDisplayMetrics().density;
        int padX = Math.round(8 * density), padY = Math.round(4 * density);
        setPadding(padX + shadowRadius + Math.abs(shadowXOffset), padY + shadowRadius + Math.abs(shadowYOffset),
                padX + shadowRadius + Math.abs(shadowXOffset), padY + shadowRadius + Math.abs(shadowYOffset));
    }

    /** A rounded rectangle inside the room kept for the shadow. */
    public class CardDrawable extends Drawable {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public CardDrawable() {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colorNormal);
            if (!isInEditMode() && shadowRadius > 0) {
                paint.setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset, shadowColor);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            int insetX = shadowRadius + Math.abs(shadowXOffset);
            int insetY = shadowRadius + Math.abs(shadowYOffset);
            RectF card = new RectF(bounds.left + insetX, bounds.top + insetY,
                    bounds.right - insetX, bounds.bottom - insetY);
            // A label without text shows nothing, not an empty card.
            if (card.width() > 0 && card.height() > 0 && getText().length() > 0) {
                canvas.drawRoundRect(card, cornerRadius, cornerRadius, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
