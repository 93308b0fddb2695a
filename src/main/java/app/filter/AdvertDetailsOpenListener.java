/*
 * Click handler bound to one feed advert that asks the feed fragment's base activity to open that
 * advert, reaching the fragment through the adapter it holds.
 */
package app.filter;

import android.view.View;

import com.garvetro.appsapi.mobile.Advert;

public class AdvertDetailsOpenListener implements View.OnClickListener {
    public final ItemFeedFragment.FeedAdapter holder;
    public final Advert advert;

    public AdvertDetailsOpenListener(ItemFeedFragment.FeedAdapter adapter, Advert ad) {
        holder = adapter;
        advert = ad;
    }

    @Override
    public void onClick(View v) {
        holder.fragment.getBaseActivity().openAdvert(advert);
    }
}
