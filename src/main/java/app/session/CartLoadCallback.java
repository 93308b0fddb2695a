/*
 * Handles the cart response that SessionManager.loadInitialData requests, clearing the shared
 * loading flag and recording whether the cart loaded and its line-item count.
 */
package app.session;

import c.l.a.k0.g_2;
import c.l.b.v;

import com.garvetro.appsapi.mobile.CartResponse;

public class CartLoadCallback implements g_2 {
    public final SessionManager manager;

    public CartLoadCallback(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(Exception error, Object response) {
        v result = (v) response;
        // Cleared before any check, so a failed request does not leave loadInitialData blocked on
        // the flag.
        manager.loadingAppInfo = false;
        if (result != null && result.a != null) {
            SessionManager.setCartLoaded(manager, true);
            // Any outcome other than these two branches leaves cartLoaded false, so a later
            // loadInitialData call may request the cart again.
            manager.setCartCount(((CartResponse) result.a).getNumLineItems().intValue());
        } else if (result != null && result.c != null && result.c.b == 404) {
            // no cart exists yet
            SessionManager.setCartLoaded(manager, true);
            manager.setCartCount(0);
        }
    }
}
