package app.advert.listing.checkout;

import android.content.DialogInterface;
import android.view.View;

import app.image.FilterableListDialog;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.Facets;

/**
 * Opens the brand picker on the brand field: a filterable list of all brands. The chosen brand's
 * name fills the field and its slug is kept for the advert. Nothing opens before the brands load.
 */
public class BrandPickerClickListener implements View.OnClickListener {
    public final CreateAdvertFragment fragment;

    public BrandPickerClickListener(CreateAdvertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.brandsResponse == null || fragment.brandsResponse.getBrands() == null) {
            return;
        }
        FilterableListDialog<Facets.Brand> listDialog = new FilterableListDialog<>(fragment.getContext(),
                fragment.brandsResponse.getBrands(), new FilterableListDialog.ItemSelectedCallback<Facets.Brand>() {
            @Override
            public void onItemSelected(DialogInterface dialog, Facets.Brand brand) {
                CreateAdvertFragment.setBrandSlug(fragment, brand.getSlug());
                fragment.brandAutoComplete.setError(null);
                fragment.brandAutoComplete.setText(brand.getName());
                dialog.dismiss();
            }
        }, fragment.getString(R.string.filter_brands));
        listDialog.dialog = listDialog.builder.show();
    }
}
