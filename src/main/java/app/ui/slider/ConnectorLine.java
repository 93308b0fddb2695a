/*
 * Draws a straight horizontal line at a fixed height between the x positions of two ThumbView
 * instances. It uses a round-capped, anti-aliased paint whose stroke width is given in dp and
 * converted to pixels once, at construction.
 */
package app.ui.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

public class ConnectorLine {
    public final Paint linePaint;
    public final float lineY;

    public ConnectorLine(Context context, float top, float lineStroke, int lineColor) {
        final float lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineStroke, context.getResources().getDisplayMetrics());
        this.linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);

        this.lineY = top;
    }

    public void drawConnector(Canvas canvas, ThumbView left, ThumbView right) {
        canvas.drawLine(left.positionX, lineY, right.positionX, lineY, linePaint);
    }
}
