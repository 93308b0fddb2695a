/*
 * Click handler bound to one feed advert that hands the adapter's fragment and that advert to the
 * static ItemFeedFragment.openProductDetail helper.
 */
package app.filter;

import android.view.View;

import com.garvetro.appsapi.mobile.Advert;

public class AdvertSelectListener implements View.OnClickListener {
    public final ItemFeedFragment.FeedAdapter holder;
    public final Advert advert;

    public AdvertSelectListener(ItemFeedFragment.FeedAdapter adapter, Advert ad) {
        holder = adapter;
        advert = ad;
    }

    @Override
    public void onClick(View v) {
        ItemFeedFragment.openProductDetail(holder.fragment, advert);
    }

}
