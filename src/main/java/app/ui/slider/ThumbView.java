/*
 * Draws a slider thumb straight onto a canvas: a filled circle at (positionX, centerY) and,
 * optionally, a tinted icon above it with a centred label whose text size is fitted to the icon's
 * width. Position and pressed state live in its own fields, which getX, setX and isPressed return
 * instead of the View's values. initialize must run before draw or containsPoint, because it
 * creates the paints, loads the icon and computes the dp-based sizes.
 */
package app.ui.slider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

public class ThumbView extends View {
    public boolean pressed = false;
    public float positionX;
    public float centerY;
    public float radius;
    public int iconSize;
    public float labelOffsetY;
    public float textBaselineOffset;
    public Paint circlePaint;
    public Rect bounds = new Rect();

    public String label;
    public ColorFilter iconColorFilter;

    public Drawable iconDrawable;
    public Resources resources;
    public float touchRadius;

    public float minTextScale = 8f;
    public float maxTextScale = 24f;
    public float density;
    public Paint textPaint;
    public boolean pressOnly;
    public boolean alwaysVisible = false;

    public ThumbView(Context context) {
        super(context);
    }

    @Override
    public float getX() {
        return positionX;
    }

    @Override
    public void setX(float x) {
        positionX = x;
    }

    @Override
    public boolean isPressed() {
        return pressed;
    }

    public boolean containsPoint(float x, float y) {
        // The hit box is a square of half-size touchRadius centred labelOffsetY above centerY,
        // which puts it over the icon and label rather than the circle.
        return (Math.abs(x - positionX) <= touchRadius) && (Math.abs(y - centerY + labelOffsetY) <= touchRadius);
    }

    public void initialize(Context context, float y, float iconSize, int iconColor, int _textColor, float radius, int circleColor, float minTextScale, float maxTextScale, boolean pressOnly) {
        resources = context.getResources();
        iconDrawable = ContextCompat.getDrawable(context, DrawableIds.rotate);
        density = getResources().getDisplayMetrics().density;
        // The text limits are divided by density here and multiplied back in
        // calculateSizeToFitIntoBounds, so the clamped result stays in the pixel units passed in.
        this.minTextScale = minTextScale / density;
        this.maxTextScale = maxTextScale / density;
        this.pressOnly = pressOnly;
        labelOffsetY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, resources.getDisplayMetrics());
        this.radius = radius;
        textBaselineOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f, resources.getDisplayMetrics());
        // An iconSize of -1 selects a 14 dp default; any other value is taken as dp.
        if (iconSize == -1f) {
            this.iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f + 5f, resources.getDisplayMetrics());
        } else {
            this.iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, resources.getDisplayMetrics());
        }
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, resources.getDisplayMetrics());

        textPaint = new Paint();
        textPaint.setColor(_textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);

        iconColorFilter = new LightingColorFilter(iconColor, iconColor);

        touchRadius = Math.max(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.getDisplayMetrics()), this.iconSize);
        centerY = y;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(positionX, centerY, radius, circlePaint);

        if (iconSize > 0 && (alwaysVisible || !pressOnly)) {
            // The icon box is a square with sides 2 × iconSize, centred on positionX, with its
            // bottom edge labelOffsetY above the circle's centre.
            bounds.set((int) positionX - iconSize, (int) centerY - iconSize * 2 - (int) labelOffsetY, (int) positionX + iconSize,
                    (int) centerY - (int) labelOffsetY);
            iconDrawable.setBounds(bounds);
            String text = label;
            // The width must be read here, before getTextBounds overwrites bounds. label must be
            // non-null at this point, because its length is read below.
            float actualSize = calculateSizeToFitIntoBounds(textPaint, text, this.bounds.width());
            textPaint.setTextSize(actualSize);
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            textPaint.setTextAlign(Paint.Align.CENTER);
            iconDrawable.setColorFilter(iconColorFilter);
            iconDrawable.draw(canvas);
            canvas.drawText(text, positionX, centerY - iconSize - labelOffsetY + textBaselineOffset, textPaint);
        }

        super.draw(canvas);
    }

    private float calculateSizeToFitIntoBounds(Paint paint, String text, int destSize) {
        final float MIN_TEXT_SIZE = 10f;
        // This call resets the paint's text size, which is why draw sets the returned size
        // afterwards.
        paint.setTextSize(MIN_TEXT_SIZE);
        // The text width is measured at size 10 and scaled linearly, using 8 × destSize / width,
        // which is 80% of an exact fit. For example, with destSize 56, width 40 and density 2: 8 ×
        // 56 / 40 / 2 = 5.6, which lies within limits of 4 to 12, so the result is 11.2 px.
        float minTextSize = 8f * destSize / paint.measureText(text) / density;

        float actualSize = minTextSize;
        if (minTextSize < minTextScale) {
            actualSize = minTextScale;
        } else if (minTextSize > maxTextScale) {
            actualSize = maxTextScale;
        }
        return actualSize * density;
    }

    public void setListener(SliderListener listener) {
    }
}
