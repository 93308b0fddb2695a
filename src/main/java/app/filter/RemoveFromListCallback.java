/*
 * After the server accepts removal from a list, drops the advert from the local ListSession,
 * clears the view's activated state and rebuilds the options menu.
 */
package app.filter;

import android.view.View;

import app.base.BaseFragment2;
import c.l.b.v;

import com.garvetro.model.ListSession;

public class RemoveFromListCallback extends BaseFragment2.VoidCallback {
    public final ProductDetailFragment owner;
    public final ListSession session;
    public final View view;

    public RemoveFromListCallback(ProductDetailFragment fragment, ListSession session, View view) {
        fragment.super();
        this.owner = fragment;
        this.session = session;
        this.view = view;
    }

    @Override
    public void onSuccess(v<Void> data) {
        // Removal goes by advertId, whereas adding uses the advert object.
        session.removeFromList(owner.advertId);
        view.setActivated(false);
        owner.getBaseActivity().supportInvalidateOptionsMenu();
    }
}
