/*
 * Wishlist toggle for a feed item. It treats the clicked view's activated state as "already saved"
 * and sends a delete or a post wishlist request carrying the advert id, list name and device id.
 * The matching callback updates the shared ListSession and redraws the feed only after the server
 * succeeds.
 */
package app.filter;

import android.view.View;

import app.session.SessionManager;

import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.model.ListSession;

/**
 * "Save" an item to their wishlist (or "like" it)
 */
public class WishlistToggleListener implements View.OnClickListener {

    public final Advert advert;
    public final ItemFeedFragment.FeedAdapter parentRef;

    public WishlistToggleListener(ItemFeedFragment.FeedAdapter ff, Advert advert) {
        this.parentRef = ff;
        this.advert = advert;
    }

    @Override
    public void onClick(View v) {

        ListSession ws = SessionManager.instance.wishlist;

        RequestDtos.WishlistRequest wishlistRequest = new RequestDtos.WishlistRequest()
                .setAdvert_id(advert.getId())
                .setList_name(ws.listName)
                .setDevice_id(ws.getDeviceID());

        // The activated flag is the only source of current state here; this click changes nothing
        // locally, so a failed request leaves the session and view as they were.
        boolean isLiked = v.isActivated();

        if (isLiked) {
            parentRef.fragment.createApiHelper().delete(parentRef.fragment.getIonBuilder(), wishlistRequest).execute()
                    .a(new RemoveFromWishlistCallback(this, ws));
        }
        else {
            parentRef.fragment.createApiHelper().post(parentRef.fragment.getIonBuilder(), wishlistRequest).execute()
                    .a(new AddToWishlistCallback(this, ws));
        }
    }
}
