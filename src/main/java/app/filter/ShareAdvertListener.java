/*
 * Shares a feed advert on click. It creates a helper from the fragment's activity and gives it the
 * "text/plain" type, a subject string formatted with the advert title, and the advert URL. It then
 * starts the activity from what the helper's no-argument call returns.
 */
package app.filter;

import android.view.View;

import b.i.d.k;
import b.l.a.c_2;

import app.ui.widget.fab.CommonUtils;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.Advert;

public class ShareAdvertListener implements View.OnClickListener {

    public final Advert advert;
    public final ItemFeedFragment.FeedAdapter parentRef;

    public ShareAdvertListener(ItemFeedFragment.FeedAdapter ff, Advert advert) {
        this.parentRef = ff;
        this.advert = advert;
    }

    @Override
    public void onClick(View v) {

        c_2 parentActivity = parentRef.fragment.getActivity();

        k b = new k(parentActivity);
        b.a.setType("text/plain");
        b.a(parentRef.fragment.getString(R.string.share_product_subject, advert.getTitle()));
        b.a((CharSequence) CommonUtils.buildAdvertUrl(advert));

        parentRef.fragment.startActivity(b.a());
    }
}
