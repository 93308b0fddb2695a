/*
 * Models a horizontal track split into equal steps. It spaces countOfSteps dots evenly from startX
 * to startX + width, draws them, and maps a thumb's x position to the nearest step index. Geometry
 * is fixed at construction; only the dot radius is converted from dp.
 */
package app.ui.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

public class SteppedTrack {
    public final float startX;
    public final float endX;

    public final float centerY;
    public int segmentCount;

    public float segmentWidth;
    public final float radius;

    public final Paint inactivePaint;
    public final Paint activePaint;

    public SteppedTrack(Context context, float startX, float centerY, float width, int countOfSteps, float radius, int activeColor, float activeStroke,
            int inactiveColor) {
        this.startX = startX;
        this.endX = startX + width;
        this.centerY = centerY;
        // Steps are dots and segments are the gaps between them, so 4 steps give 3 segments. At
        // least two steps are needed: with one step, segmentCount is 0 and segmentWidth becomes an
        // infinite float.
        this.segmentCount = countOfSteps - 1;
        this.segmentWidth = width / this.segmentCount;
        this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, context.getResources().getDisplayMetrics());

        this.inactivePaint = new Paint();
        this.inactivePaint.setColor(inactiveColor);
        this.inactivePaint.setStrokeWidth(activeStroke);
        this.inactivePaint.setAntiAlias(true);

        this.activePaint = new Paint();
        this.activePaint.setColor(activeColor);
        this.activePaint.setStrokeWidth(activeStroke);
        this.activePaint.setAntiAlias(true);
    }

    public float getStartX() {
        return startX;
    }

    public float getEndX() {
        return endX;
    }

    public void drawSteps(Canvas canvas) {
        // draw steps
        for (int i = 0; i < segmentCount; i++) {
            canvas.drawCircle(startX + i * segmentWidth, centerY, radius, activePaint);
        }
        // The loop draws every dot except the last, and this call places the last one exactly on
        // endX. Together they draw countOfSteps dots, for example 3 + 1 for 4 steps.
        canvas.drawCircle(endX, centerY, radius, activePaint);
    }

    public int getIndexAt(ThumbView currentLeftThumb) {
        float x = currentLeftThumb.positionX - startX;
        // Adding half a segment before dividing rounds to the nearest step. With segmentWidth 100,
        // x = 140 gives 1.9 → 1 and x = 160 gives 2.1 → 2. The int cast truncates toward zero, so
        // a slightly negative x still yields 0.
        return (int) ((segmentWidth / 2 + x) / segmentWidth);
    }
}
