/*
 * Measures an ImageView so its image keeps its intrinsic aspect ratio. When only one side is fixed
 * exactly by the parent, the other side is computed from the drawable's intrinsic width and
 * height. With no drawable the view takes no space. Any exception while measuring hands the job
 * back to ImageView's own measuring.
 */
package com.garvetro.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class BannerView extends ImageView {

    public BannerView(Context context){
        super(context);
    }

    @Override
    public void onMeasure( int widthMeasureSpec, int heightMeasureSpec ){
        try
        {
            final Drawable d = getDrawable();

            // No image means a 0 by 0 view, so an empty banner reserves no space.
            if (d == null) {
                setMeasuredDimension(0, 0);
            } else
            {
                int width = View.MeasureSpec.getSize(widthMeasureSpec);
                int height = View.MeasureSpec.getSize(heightMeasureSpec);
                final boolean widthExact = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY;
                final boolean heightExact = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY;

                // A side that is not exact while the other one is exact is also treated as free.
                if (widthExact && !heightExact) {
                    height = 0;
                } else if (heightExact && !widthExact) {
                    width = 0;
                }

                // Both sides are zero when the given sizes are 0, for example an exact width of 0
                // with a free height. When both sides are exact, or neither is, the parent's sizes
                // are used unchanged in the last branch.
                if (height == 0 && width == 0) {
                    setMeasuredDimension(width, height);

                } else if (height == 0) {
                    final int w = width;

                    // Height follows the image ratio: an exact width of 400 with an 800 by 200
                    // image gives 400 * 200 / 800 = 100.
                    final int h = w * d.getIntrinsicHeight() / d.getIntrinsicWidth();

                    setMeasuredDimension(w, h);
                } else if (width == 0) {
                    final int h = height;

                    final int w = h * d.getIntrinsicWidth() / d.getIntrinsicHeight();

                    setMeasuredDimension(w, h);
                } else {
                    setMeasuredDimension(width, height);
                }
            }
        }
        catch (Exception e)
        {
            // Reached for example when the intrinsic width or height is 0 and the integer division
            // throws; ImageView then measures as usual.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
