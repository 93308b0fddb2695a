/*
 * Click listener that shares one advert as plain text. The subject is formatted from the advert's
 * title, and the message text is the advert's URL built by CommonUtils.
 */
package app.account;

import android.view.View;

import androidx.core.app.ShareCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.Advert;

import app.ui.widget.fab.CommonUtils;

public class ShareAdvertListener implements View.OnClickListener {
    public final BrowseFragment.FeedAdapter owner;
    public final Advert advert;

    public ShareAdvertListener(BrowseFragment.FeedAdapter owner, Advert advert) {
        this.owner = owner;
        this.advert = advert;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = owner.fragment.getActivity();
        ShareCompat.IntentBuilder shareBuilder = new ShareCompat.IntentBuilder(activity);

        shareBuilder.setType("text/plain");
        shareBuilder.setSubject(owner.fragment.getString(R.string.share_product_subject, advert.getTitle()));
        shareBuilder.setText(CommonUtils.buildAdvertUrl(advert));
        // getIntent() gives the plain send intent rather than a chooser intent, and it is started
        // from the owning fragment.
        owner.fragment.startActivity(shareBuilder.getIntent());
    }
}
