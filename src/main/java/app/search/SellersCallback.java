/*
 * Request callback created by SellerSearchFragment.onResume; on success it stores the sellers
 * response and its request in that fragment, then redraws the list or the map through
 * refreshContent.
 */
package app.search;

import app.base.BaseFragment2;

import com.garvetro.appsapi.mobile.BrowseSellersResponse;
import com.garvetro.appsapi.mobile.RequestDtos;

/** Stores the loaded sellers and their request, then refreshes the fragment */
public class SellersCallback extends BaseFragment2.BaseCallback {
    public final SellerSearchFragment fragment;
    public final RequestDtos.BrowseSellersRequest request;

    public SellersCallback(SellerSearchFragment fragment,
                           RequestDtos.BrowseSellersRequest request) {
        // BaseCallback is an inner class of BaseFragment2, so the given fragment is bound as its
        // enclosing instance.
        fragment.super();
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onSuccess(Object r) {
        fragment.response = (BrowseSellersResponse) r;
        fragment.lastRequest = request;
        fragment.refreshContent();
    }
}
