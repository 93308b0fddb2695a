/*
 * After the seller address loads, caches it on the product detail fragment, repopulates its views
 * and then shows the seller location from that same response.
 */
package app.filter;

import app.base.BaseFragment2;

import com.garvetro.appsapi.mobile.ShowSellerAddressResponse;

public class SellerAddressCallback extends BaseFragment2.BaseCallback {
    public final ProductDetailFragment owner;

    public SellerAddressCallback(ProductDetailFragment fragment) {
        fragment.super();
        owner = fragment;
    }

    @Override
    public void onSuccess(final Object data) {
        ShowSellerAddressResponse location = (ShowSellerAddressResponse) data;
        ProductDetailFragment.setSellerAddress(owner, location);
        owner.populateViews();
        owner.showSellerLocation(location);
    }
}
