/*
 * Applies a fetched catalogue page to BrowseFragment. It replaces or extends the fragment's
 * response, then updates the session and view model. It records the request as the last one,
 * clears the pending one, and refreshes the list and options menu.
 */
package app.account;

import app.base.BaseFragment2;

import com.garvetro.appsapi.mobile.BrowseCatalogueResponse;
import com.garvetro.appsapi.mobile.RequestDtos.BrowseCatalogueRequest;

public class SearchCallback extends BaseFragment2.BaseCallback {
    private final BrowseFragment fragment;
    private final boolean reset;
    private final BrowseCatalogueRequest request;

    public SearchCallback(BrowseFragment fragment, boolean reset, BrowseCatalogueRequest request) {
        fragment.super();
        this.fragment = fragment;
        this.reset = reset;
        this.request = request;
    }

    @Override
    public void onSuccess(Object data) {
        BrowseCatalogueResponse result = (BrowseCatalogueResponse) data;

        // loadResults sets reset for a changed search, so those results replace the old ones; the
        // next page of an unchanged search is appended.
        if (this.fragment.response != null && !reset)
            this.fragment.response.appendResults(result);
        else
            this.fragment.response = result;

        this.fragment.session.setFirstLoad(result.getAdverts());

        this.fragment.viewModel.applyResponse(request, result);

        this.fragment.lastRequest = request;
        // Clearing this lets onResume load again and hides the loading cell when it is next bound.
        this.fragment.pendingRequest = null;

        this.fragment.refreshView();

        this.fragment.getBaseActivity().supportInvalidateOptionsMenu();
    }
}
