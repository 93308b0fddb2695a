/*
 * Handles the finished catalogue count request started by FilterDialog.loadResults. On success it
 * hands the response, with the request that produced it, to the dialog's view model, then redraws
 * through refreshResults.
 */
package app.filter;

import app.base.BaseDialogFragment;

import com.garvetro.appsapi.mobile.BrowseCatalogueResponse;
import com.garvetro.appsapi.mobile.RequestDtos;

public class CatalogueLoadCallback extends BaseDialogFragment.Callback<BrowseCatalogueResponse>
{
    public final FilterDialog owner;
    public final RequestDtos.BrowseCatalogueRequest request;

    public CatalogueLoadCallback(FilterDialog dialog, RequestDtos.BrowseCatalogueRequest request)
    {
        dialog.super();
        owner = dialog;
        this.request = request;
    }

    @Override
    public void onSuccess(BrowseCatalogueResponse response) {
        owner.viewModel.applyResponse(request, response);
        owner.refreshResults();
    }
}
