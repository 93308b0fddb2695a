/*
 * Runs after a successful wishlist delete request. It removes the advert's id from the shared
 * wishlist session, redraws the feed adapter so the control shows its new state, and rebuilds the
 * activity's options menu.
 */
package app.filter;

import c.l.b.v;

import app.base.BaseFragment2;

import com.garvetro.model.ListSession;

public class RemoveFromWishlistCallback extends BaseFragment2.VoidCallback {

    public final WishlistToggleListener toggle;
    public final ListSession session;

    public RemoveFromWishlistCallback(WishlistToggleListener toggle, ListSession wishlist) {
        toggle.parentRef.fragment.super();
        this.session = wishlist;
        this.toggle = toggle;
    }

    @Override
    public void onSuccess(v<Void> res) {
        session.removeFromList(toggle.advert.getId());
        toggle.parentRef.notifyDataSetChanged();
        toggle.parentRef.fragment.getBaseActivity().supportInvalidateOptionsMenu();
    }
}
