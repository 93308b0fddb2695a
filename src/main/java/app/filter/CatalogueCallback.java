/*
 * Merges one catalogue page into its ItemFeedFragment. The page is appended when the fragment
 * already holds results and the query is unchanged; otherwise it replaces them. Afterwards it
 * updates the view model and redraws.
 */
package app.filter;

import app.base.BaseFragment2;

import com.garvetro.appsapi.mobile.BrowseCatalogueResponse;
import com.garvetro.appsapi.mobile.RequestDtos;

public class CatalogueCallback extends BaseFragment2.BaseCallback {
    public final ItemFeedFragment owner;
    public final RequestDtos.BrowseCatalogueRequest request;
    public final boolean requestChanged;

    public CatalogueCallback(ItemFeedFragment owner, boolean requestChanged, RequestDtos.BrowseCatalogueRequest request) {
        owner.super();
        this.owner = owner;
        this.requestChanged = requestChanged;
        this.request = request;
    }

    @Override
    public void onSuccess(Object result) {
        BrowseCatalogueResponse response = (BrowseCatalogueResponse) result;
        if (owner.browseResponse != null && !CatalogueCallback.this.requestChanged) {
            owner.browseResponse.appendResults(response);
        } else {
            owner.browseResponse = response;
        }
        owner.viewModel.applyResponse(CatalogueCallback.this.request, response);
        // Recording this request lets the next loadCatalogue take the following page number from
        // it.
        owner.lastRequest = CatalogueCallback.this.request;
        owner.pendingRequest = null;
        owner.updateContent();
    }
}
