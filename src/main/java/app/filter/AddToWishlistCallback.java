/*
 * Runs after a successful wishlist add request. It records the advert in the shared wishlist
 * session, redraws the feed adapter's rows and asks the activity to rebuild its options menu.
 */
package app.filter;

import c.l.b.v;

import app.base.BaseFragment2;

import com.garvetro.model.ListSession;

public class AddToWishlistCallback extends BaseFragment2.VoidCallback {

    public final WishlistToggleListener toggle;
    public final ListSession session;

    public AddToWishlistCallback(WishlistToggleListener toggle, ListSession wishlist) {
        // VoidCallback is an inner class of BaseFragment2, so this qualified super call ties the
        // callback to the feed's fragment instance.
        toggle.parentRef.fragment.super();
        this.session = wishlist;
        this.toggle = toggle;
    }

    @Override
    public void onSuccess(v<Void> res) {
        session.addToList(toggle.advert);
        toggle.parentRef.notifyDataSetChanged();
        toggle.parentRef.fragment.getBaseActivity().supportInvalidateOptionsMenu();
    }
}
