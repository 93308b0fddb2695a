package app.filter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the seller map panel of the product detail screen once its collapse animation ends.
 */
public class MapCollapseListener extends AnimatorListenerAdapter {
    public final ProductDetailFragment owner;

    public MapCollapseListener(ProductDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.mapLayout != null) {
            owner.mapLayout.setVisibility(View.GONE);
        }
    }
}
