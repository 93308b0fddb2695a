/*
 * Handles the reply to the anonymous orders update that AnonymousWishlistCallback sends. A failure
 * gets the base handling first, and then the hosting activity is asked to require a login.
 */
package app.cart;

import app.base.BaseFragment2;

import c.l.b.v;

public class AnonymousOrdersCallback extends BaseFragment2.VoidCallback {

    public final AnonymousWishlistCallback wishlistCallback;

    public AnonymousOrdersCallback(AnonymousWishlistCallback wishlistCallback) {
        wishlistCallback.fragment.super();
        this.wishlistCallback = wishlistCallback;
    }

    @Override
    public void onFailure(Exception e, v<Void> apiError) {
        super.onFailure(e, apiError);

        // getListener returns null when the fragment has no activity, so the host is told only
        // while the fragment is attached.
        if (LoginFragment.getListener(wishlistCallback.fragment) != null) {
            LoginFragment.getListener(wishlistCallback.fragment).onLoginRequired(wishlistCallback.fragment);
        }
    }

    @Override
    public void onSuccess(v<Void> v) {

    }
}
