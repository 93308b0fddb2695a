package app.cart;

import app.base.BaseFragment2;

import com.koushikdutta.ion.Response;
import com.garvetro.appsapi.mobile.RequestDtos;

public class AnonymousWishlistCallback extends BaseFragment2.VoidCallback {

    public final LoginFragment fragment;
    public final String deviceId;

    public AnonymousWishlistCallback(LoginFragment fragment, String deviceId) {
        fragment.super();
        this.fragment = fragment;
        this.deviceId = deviceId;
    }

    @Override
    public void onRequestFailed(Exception e, Response<Void> apiError) {
        super.onRequestFailed(e, apiError);

        LoginFragment.getApiHelper(fragment)
                .update(fragment.getRequestTag(),
                        new RequestDtos.UpdateAnonymousOrdersRequest().setDevice_id(deviceId))
                .a()
                .a(new AnonymousOrdersCallback(this));
    }

    @Override
    public void onResponse(Response<Void> v) {

    }
}
