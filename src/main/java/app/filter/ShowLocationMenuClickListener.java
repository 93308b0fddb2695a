/*
 * Selects one feed advert for the contact menu: stores it as the fragment's selectedAdvert, shows
 * the location action only when the advert has coordinates, and opens the menu 50 ms later by
 * posting to the menu's queue.
 */
package app.filter;

import android.view.View;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.ui.views.fab.FloatingActionButton;

public class ShowLocationMenuClickListener implements View.OnClickListener {
    public final ItemFeedFragment.FeedAdapter holder;
    public final Advert advert;

    public ShowLocationMenuClickListener(ItemFeedFragment.FeedAdapter adapter, Advert ad) {
        holder = adapter;
        advert = ad;
    }

    @Override
    public void onClick(View v) {
        // ContactActionClickListener reads this field when a menu action is tapped.
        holder.fragment.selectedAdvert = advert;
        FloatingActionButton showMap = holder.fragment.contactMenu.findViewById(R.id.action_show_location);
        showMap.setVisibilityInMenu(holder.fragment.selectedAdvert.getLatLng() != null);
        holder.fragment.contactMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.fragment.contactMenu.open(true);
                }
            }, 50);
    }
}
