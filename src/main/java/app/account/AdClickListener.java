/*
 * Opens the detail screen for a tapped advert in the account grid and passes along a ready-made
 * edit intent for the advert editor. The adapter supplies both the row data and the hosting
 * fragment used for context and for starting the activity.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import com.garvetro.activity.account.newadvert.NewAdvertActivity;
import com.garvetro.activity.browse.ProductDetailActivity;
import com.garvetro.appsapi.mobile.AccountAdvert;
import com.garvetro.appsapi.mobile.Advert;

import app.list.adapter.ListViewHolder;

public class AdClickListener implements View.OnClickListener {
    private final MyAdsFragment.AdsAdapter adapter;

    public AdClickListener(MyAdsFragment.AdsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag is the ListViewHolder stored by AdsAdapter.onCreateViewHolder. The cast to
        // AccountAdvert holds because this listener is only attached to advert cells.
        ListViewHolder holder = (ListViewHolder)view.getTag();
        Object row = adapter.getItem(holder.getAdapterPosition());
        Advert advert = (AccountAdvert)row;

        Intent editAd = new Intent(adapter.fragment.getContext(), NewAdvertActivity.class);
        editAd.putExtra("garvetro.advertID", advert.getId());
        editAd.putExtra("isFeatured", advert.isFeatured());
        editAd.putExtra("imagePaths", advert.getImageUrls());

        Intent intent = new Intent(adapter.fragment.getContext(), ProductDetailActivity.class);
        intent.putExtra("garvetro.advertID", advert.getId());
        intent.putExtra("accountMyAd", advert);
        intent.putExtra("garvetro.fromActivityClass", adapter.fragment.getActivity().getClass().getName());
        // The edit intent is not started here; it travels nested inside the detail intent.
        intent.putExtra("garvetro.nextActivityIntent", editAd);

        adapter.fragment.startActivity(intent);
    }
}
