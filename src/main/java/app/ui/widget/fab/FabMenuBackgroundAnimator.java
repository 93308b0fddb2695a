/*
 * Animation update listener that uses each animated integer as the alpha channel of a fixed RGB
 * colour and sets the result as the menu's background, so a running value animator fades the
 * backdrop in or out.
 */
package app.ui.widget.fab;

import android.animation.ValueAnimator;

import com.garvetro.ui.views.fab.FloatingActionMenu;

public class FabMenuBackgroundAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final FloatingActionMenu menu;
    public final int red, green, blue;

    public FabMenuBackgroundAnimator(FloatingActionMenu menu, int red, int green, int blue){
        this.menu = menu;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation){
        // The animator must produce Integer values, as an int animator does; a float animator
        // would make this cast throw.
        Integer integer = (Integer) animation.getAnimatedValue();
        menu.setBackgroundColor(android.graphics.Color.argb(integer, red, green, blue));
    }
}
