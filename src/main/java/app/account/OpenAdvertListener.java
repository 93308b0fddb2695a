/*
 * Opens the product detail screen for its advert through the adapter's owning fragment when an
 * advert card is tapped.
 */
package app.account;

import android.view.View;

import com.garvetro.appsapi.mobile.Advert;

public class OpenAdvertListener implements View.OnClickListener {

    private final BrowseFragment.FeedAdapter adapter;
    private final Advert advert;

    public OpenAdvertListener(BrowseFragment.FeedAdapter adapter, Advert advert) {
        this.adapter = adapter;
        this.advert = advert;
    }

    @Override
    public void onClick(View v) {

        adapter.fragment.startProductDetail(advert);
    }

}
