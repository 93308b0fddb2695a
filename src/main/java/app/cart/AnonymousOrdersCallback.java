package app.cart;

import app.base.BaseFragment2;

import com.koushikdutta.ion.Response;

public class AnonymousOrdersCallback extends BaseFragment2.VoidCallback {

    public final AnonymousWishlistCallback wishlistCallback;

    public AnonymousOrdersCallback(AnonymousWishlistCallback wishlistCallback) {
        wishlistCallback.fragment.super();
        this.wishlistCallback = wishlistCallback;
    }

    @Override
    public void onRequestFailed(Exception e, Response<Void> apiError) {
        super.onRequestFailed(e, apiError);

        if (LoginFragment.getListener(wishlistCallback.fragment) != null) {
            LoginFragment.getListener(wishlistCallback.fragment).onLoginRequired(wishlistCallback.fragment);
        }
    }

    @Override
    public void onResponse(Response<Void> v) {

    }
}
