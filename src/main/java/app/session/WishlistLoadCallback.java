/*
 * Handles the wishlist page requested by SessionManager.loadInitialData: it always clears the
 * shared loading flag, and with a body stores the adverts as the wishlist's first load and reports
 * WISHLIST_LOADED.
 */
package app.session;

import c.l.a.k0.g_2;
import c.l.b.v;

import com.garvetro.appsapi.mobile.BrowseCatalogueResponse;

public class WishlistLoadCallback implements g_2 {
    public final SessionManager manager;

    public WishlistLoadCallback(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(Exception error, Object response) {
        v result = (v) response;
        manager.loadingAppInfo = false;
        // Without a body the wishlist is untouched, so a later loadInitialData can ask again.
        if (result != null && result.a != null) {
            manager.wishlist.setFirstLoad(((BrowseCatalogueResponse) result.a).getAdverts());
            manager.notifyState(SessionManager.SessionEvent.WISHLIST_LOADED);
        }
    }
}
