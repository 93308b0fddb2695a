/*
 * Click listener that removes an advert from the user's wishlist. It sends a delete request with
 * the advert id, the session's list name and its device ID. On success it removes the advert from
 * the session list, deactivates the view and drops the advert from the fragment's cached results.
 * Finally it refreshes the options menu and the fragment view.
 */
package app.account;

import android.view.View;

import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.appsapi.mobile.RequestDtos;

public class WishlistClickListener implements View.OnClickListener {
    public final BrowseFragment.FeedAdapter owner;
    public final Advert advert;

    public WishlistClickListener(BrowseFragment.FeedAdapter owner, Advert advert) {
        this.owner = owner;
        this.advert = advert;
    }

    @Override
    public void onClick(final View view) {
        final RequestDtos.WishlistRequest request = new RequestDtos.WishlistRequest()
                .setAdvert_id(advert.getId())
                .setList_name(owner.fragment.session.listName)
                .setDevice_id(owner.fragment.session.getDeviceID());

        // Only an activated view sends a request; clicking an inactive view does nothing in this
        // listener.
        if (view.isActivated())
            owner.fragment.createApiHelper().delete(owner.fragment.getIonBuilder(), request).execute()
            .a(owner.fragment.new VoidCallback() {
                @Override
                public void onSuccess(c.l.b.v<Void> result) {
                    owner.fragment.session.removeFromList(advert.getId());
                    view.setActivated(false);

                    // Remove from results list if applicable
                    if (owner.fragment.response != null && owner.fragment.response.getAdverts().remove(advert)) {
                        owner.fragment.response.setResultCount(owner.fragment.response.getResultCount() - 1);
                        owner.fragment.lastRequest = null;
                        owner.fragment.viewModel.applyResponse(owner.fragment.viewModel.lastRequest, owner.fragment.response);
                    }

                    // Refresh the options menu
                    owner.fragment.getBaseActivity().supportInvalidateOptionsMenu();
                    owner.fragment.refreshView();
                }
            });
    }
}
