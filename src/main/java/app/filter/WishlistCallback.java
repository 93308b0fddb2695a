/*
 * Finishes a successful wishlist post for SwipeFragment by adding the advert to the session's
 * local wishlist and having the fragment's activity rebuild its options menu; failures go to the
 * inherited VoidCallback handling.
 */
package app.filter;

import c.l.b.v;
import app.base.BaseFragment2;
import app.session.SessionManager;

import com.garvetro.appsapi.mobile.Advert;

public class WishlistCallback extends BaseFragment2.VoidCallback {

  private final SwipeFragment fragment;
  private final Advert advert;

  public WishlistCallback(SwipeFragment swipeFragment, Advert advert) {
    swipeFragment.super();
    this.fragment = swipeFragment;
    this.advert = advert;
  }

  @Override public void onSuccess(v<Void> response) {
    // Record the advert in the local wishlist and rebuild the options menu.
    SessionManager.instance.wishlist.addToList(advert);
    fragment.getBaseActivity().supportInvalidateOptionsMenu();
  }
}
