/*
 * Pre-draw hook that, once the target's map layout exists, hides it, measures its natural height
 * and gives the target an animator that grows it from 0 to that height.
 */
package app.filter;

import android.view.View;
import android.view.ViewTreeObserver;

public class RadiusLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    public final ProductDetailFragment target;

    public RadiusLayoutListener(ProductDetailFragment target) {
        this.target = target;
    }

    @Override
    public boolean onPreDraw() {
        // Returning false cancels this drawing pass while the listener stays registered, so the
        // check repeats on the next pre-draw.
        if (target.mapLayout == null) return false;

        // Removed first so that the measuring and animator setup happen only once.
        target.mapLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        // Hide the layout and measure its natural height
        target.mapLayout.setVisibility(View.GONE);

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        target.mapLayout.measure(widthSpec, heightSpec);

        target.mapAnimator = target.createHeightAnimator(0, target.mapLayout.getMeasuredHeight());

        return true;
    }
}
