/*
 * Adds its advert to the cart through the fragment's base activity; FeedAdapter attaches one only
 * to adverts that can be bought in the app.
 */
package app.account;

import android.view.View;

import com.garvetro.appsapi.mobile.Advert;

public class CartClickListener implements View.OnClickListener {

    private final BrowseFragment.FeedAdapter adapter;
    private final Advert advert;

    public CartClickListener(BrowseFragment.FeedAdapter adapter, Advert advert) {
        this.adapter = adapter;
        this.advert = advert;
    }

    @Override
    public void onClick(View v) {


        adapter.fragment.getBaseActivity().addToCart(advert);
    }

}
