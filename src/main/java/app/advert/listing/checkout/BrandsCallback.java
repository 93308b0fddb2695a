package app.advert.listing.checkout;

import app.base.BaseFragment2;

import com.garvetro.appsapi.mobile.BrandsResponse;

/**
 * Keeps the brand list for the brand picker; the picker stays closed until it has arrived.
 */
public class BrandsCallback extends BaseFragment2.BaseCallback<BrandsResponse> {
    public final CreateAdvertFragment fragment;

    public BrandsCallback(CreateAdvertFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BrandsResponse response) {
        fragment.brandsResponse = response;
    }
}
