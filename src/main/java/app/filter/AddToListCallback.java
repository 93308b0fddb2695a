/*
 * Runs once the server accepts adding the shown advert to a list, then mirrors that success in
 * local state and in the UI.
 */
package app.filter;

import android.view.View;

import app.base.BaseFragment2;
import c.l.b.v;

import com.garvetro.model.ListSession;

public class AddToListCallback extends BaseFragment2.VoidCallback {
    public final ProductDetailFragment owner;
    public final ListSession session;
    public final View view;

    public AddToListCallback(ProductDetailFragment fragment, ListSession session, View view) {
        fragment.super();
        this.owner = fragment;
        this.session = session;
        this.view = view;
    }

    @Override
    public void onSuccess(v<Void> data) {
        session.addToList(owner.advert);
        view.setActivated(true);
        // Rebuilds the options menu so it is recomputed after the session has changed.
        owner.getBaseActivity().supportInvalidateOptionsMenu();
    }
}
