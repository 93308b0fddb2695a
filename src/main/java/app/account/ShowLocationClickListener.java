package app.account;

import android.view.View;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.ui.views.fab.FloatingActionButton;

/**
 * The enquire button of a wishlist card: selects the advert and opens the contact menu, offering
 * the show-location item only when the advert has coordinates.
 */
public class ShowLocationClickListener implements View.OnClickListener {
    public final BrowseFragment.FeedAdapter holder;
    public final Advert advert;

    public ShowLocationClickListener(BrowseFragment.FeedAdapter adapter, Advert advert) {
        this.holder = adapter;
        this.advert = advert;
    }

    @Override
    public void onClick(View v) {
        // ContactClickListener acts on the selected advert.
        holder.fragment.selectedAdvert = advert;
        FloatingActionButton showMap = holder.fragment.contactMenu.findViewById(R.id.action_show_location);
        showMap.setVisibilityInMenu(advert.getLatLng() != null);
        holder.fragment.contactMenu.postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.fragment.contactMenu.open(true);
            }
        }, 50);
    }
}
