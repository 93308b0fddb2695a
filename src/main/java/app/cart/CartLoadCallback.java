/*
 * Handles the reply to a cart load. A success goes to bindCart. A failure whose header field b
 * equals 404 also goes to bindCart, with its payload cast to a cart. Any other failure goes to the
 * fragment's handleApiError.
 */
package app.cart;

import app.base.BaseFragment2;
import app.session.SessionManager;

import c.l.b.g_2;
import c.l.b.v;

import com.garvetro.appsapi.mobile.CartResponse;
import com.garvetro.appsapi.mobile.RequestDtos;

public class CartLoadCallback extends BaseFragment2.BaseCallback {

    public final ShoppingCartFragment owner;

    public CartLoadCallback(ShoppingCartFragment outer) {
        outer.super();
        owner = outer;
    }

    @Override
    public void onFailure(v error) {
        g_2 header = error.c;
        if (header != null && header.b == 404) {
            ShoppingCartFragment.bindCart(owner, (CartResponse) error.a);
        } else {
            owner.handleApiError(error);
        }
    }

    @Override
    public void onSuccess(Object object) {
        CartResponse cart = (CartResponse) object;
        // Only on the first load, and only for a logged-in user whose cart has no billing address,
        // session details are fetched as well.
        if (owner.cart == null && cart.getBillingAddress() == null && SessionManager.instance.isLoggedIn()) {
            owner.createApiHelper().get(owner.getIonBuilder(), new RequestDtos.SessionDetailsRequest()).execute().a(new UserAddressCallback(owner));
        }
        ShoppingCartFragment.bindCart(owner, cart);
    }
}
