package app.filter;

import android.animation.Animator;
import android.view.View;
import android.widget.ScrollView;

import mapsdk.model.MapHolder;

import com.ixdanor.R;

/**
 * When an animation on the product detail screen ends, scrolls its scroll view to the very bottom
 * and reveals the map marker set by AdvertMapCallback. No other animation event is handled.
 */
public class ScrollToBottomListener implements Animator.AnimatorListener {
    public final ProductDetailFragment owner;

    public ScrollToBottomListener(ProductDetailFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ((ScrollView) owner.rootView.findViewById(R.id.scrollView))
                .fullScroll(View.FOCUS_DOWN);
        MapHolder mapHolder = owner.mapHolder;
        // The marker stays null until the map callback places it; in that case only the scroll
        // happens.
        if (mapHolder != null) {
            mapHolder.reveal();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
