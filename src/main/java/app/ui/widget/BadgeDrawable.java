/*
 * Draws a red filled circle with centred white bold text near the top-right corner of its bounds,
 * but only while the public visible flag is true. The constructor builds both paints once, sizing
 * the text from a dimension resource. Callers set text and visible directly, and draw reads them
 * on every call. Alpha and colour-filter requests are accepted and ignored.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.ixdanor.R;

public class BadgeDrawable extends Drawable {

    public float textSize;
    public Paint circlePaint;
    public Paint textPaint;

    /**
     * Reused by every draw call to measure the text, so no Rect is allocated per frame.
     */
    public Rect textBounds = new Rect();

    /**
     * Starts empty so draw can measure and render before any text has been assigned.
     */
    public String text = "";

    public boolean visible = false;

    public BadgeDrawable(Context context) {

        textSize = context.getResources().getDimension(R.dimen.badge_text_size);

        circlePaint = new Paint();
        circlePaint.setColor(Color.RED);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {

        if (!visible)   {return;}

        Rect bounds = getBounds();

        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // badge circle sits in the top-right corner of the bounds
        float radius = ((Math.min(width, height)/2)-1f)/2;

        // With width 48 and radius 9.5 the centre lands at (37.5, 10.5), leaving a one-pixel gap
        // to the right and top edges.
        float centerX = width-radius-1f;
        float centerY = radius+1f;
        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float textHeight = textBounds.bottom-textBounds.top;
        // Text is drawn on its baseline, so adding half the measured glyph height puts the middle
        // of the glyphs on the circle centre.
        float textY = centerY + (textHeight/2f);

        canvas.drawText(text, centerX, textY, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter cf) {}

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
