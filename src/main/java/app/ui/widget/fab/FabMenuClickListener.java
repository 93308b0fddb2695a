/*
 * Click listener that opens or closes the given menu, passing the menu's own animated flag so the
 * toggle animates only when the menu is set to.
 */
package app.ui.widget.fab;

import android.view.View;

import com.garvetro.ui.views.fab.FloatingActionMenu;

public class FabMenuClickListener implements View.OnClickListener {

    public final FloatingActionMenu menu;

    public FabMenuClickListener(FloatingActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.toggle(menu.animated);
    }
}
