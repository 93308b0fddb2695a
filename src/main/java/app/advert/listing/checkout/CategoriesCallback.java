package app.advert.listing.checkout;

import app.base.BaseFragment2;

import com.garvetro.appsapi.createlisting.attributeclasses.Advert;
import com.garvetro.appsapi.mobile.FlatCategoriesResponse;

/**
 * Keeps the category list for the category pickers. When the advert arrived first, its category
 * levels are filled in now, as populateFields skipped them without the list.
 */
public class CategoriesCallback extends BaseFragment2.BaseCallback<FlatCategoriesResponse> {
    public final CreateAdvertFragment fragment;

    public CategoriesCallback(CreateAdvertFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(FlatCategoriesResponse response) {
        fragment.categoriesResponse = response;
        if (fragment.advertDocument == null || fragment.getView() == null) {
            return;
        }
        String taxonSlug = ((Advert) fragment.advertDocument.getData().getAttributes()).getTaxonSlug();
        FlatCategoriesResponse.FlatTaxon taxon = taxonSlug == null ? null : response.getBySlug(taxonSlug);
        if (taxon != null) {
            fragment.applyTaxonHierarchy(taxon);
        }
    }
}
