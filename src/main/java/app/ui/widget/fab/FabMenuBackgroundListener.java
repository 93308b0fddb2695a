/*
 * Sets the menu background on each animation frame, using the fixed red, green and blue with the
 * animator's current integer as alpha, so 128 gives a half-transparent tint.
 */
package app.ui.widget.fab;

import android.animation.ValueAnimator;

import com.garvetro.ui.views.fab.FloatingActionMenu;

public class FabMenuBackgroundListener implements ValueAnimator.AnimatorUpdateListener {

    public final FloatingActionMenu menu;
    public final int red, green, blue;

    public FabMenuBackgroundListener(FloatingActionMenu menu, int red, int green, int blue) {
        this.menu = menu;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation){
        // The cast requires integer animator values, for example from an animator running from 0
        // to 255.
        Integer integer = (Integer) animation.getAnimatedValue();
        menu.setBackgroundColor(android.graphics.Color.argb(integer, red, green, blue));
    }
}
