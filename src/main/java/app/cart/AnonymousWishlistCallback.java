/*
 * Handles the reply to the anonymous wishlist update started by
 * LoginFragment.updateAnonymousWishlist. Only a failure leads anywhere: it sends the anonymous
 * orders update for the same device id, and success does nothing.
 */
package app.cart;

import app.base.BaseFragment2;

import c.l.b.v;
import com.garvetro.appsapi.mobile.RequestDtos;

public class AnonymousWishlistCallback extends BaseFragment2.VoidCallback {

    public final LoginFragment fragment;
    public final String deviceId;

    public AnonymousWishlistCallback(LoginFragment fragment, String deviceId) {
        // VoidCallback is an inner class of BaseFragment2, so the fragment is supplied as its
        // enclosing instance.
        fragment.super();
        this.fragment = fragment;
        this.deviceId = deviceId;
    }

    @Override
    public void onFailure(Exception e, v<Void> apiError) {
        super.onFailure(e, apiError);

        LoginFragment.getApiHelper(fragment)
                .put(fragment.getIonBuilder(),
                        new RequestDtos.UpdateAnonymousOrdersRequest().setDevice_id(deviceId))
                .execute()
                .a(new AnonymousOrdersCallback(this));
    }

    @Override
    public void onSuccess(v<Void> v) {

    }
}
