/*
 * Merges feed responses into a SwipeFragment's deck. The first successful response becomes the
 * fragment's feed and is shown whole. Each later response is filtered against the fragment's seen
 * ids and the ids already in the feed, and the remaining adverts are appended before the adapter
 * is rebound. A failure clears feedLoading before handing off to the base callback.
 */
package app.filter;

import c.l.b.v;
import app.base.BaseFragment2;

import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.appsapi.mobile.FeedResponse;

import java.util.HashSet;

public class FeedCallback extends BaseFragment2.BaseCallback {
  private final SwipeFragment fragment;
  public FeedCallback(SwipeFragment fragment) {
    fragment.super();
    this.fragment = fragment;
  }

  @Override public void onSuccess(Object object) {
    FeedResponse response = (FeedResponse) object;
    // setupButtons needs the view's buttons, so it is skipped while the view is gone; onResume
    // wires them later because feed is set by then.
    if(fragment.feed == null && fragment.getView() != null) {
      fragment.setupButtons();
    }

    // A fresh set keeps the fragment's own seen-id set from gaining the feed ids added below.
    HashSet<Long> invisibleSet = new HashSet<Long>();
    invisibleSet.addAll(SwipeFragment.getSeenIds(fragment));
    if(fragment.feed == null) {
      fragment.feed = response;
      fragment.adapter.adverts.clear();
      fragment.adapter.notifyDataSetChanged();
      fragment.adapter.setAdverts(fragment.feed.getAdverts());
    } else {
      for(Advert advert : fragment.feed.getAdverts()) {
        invisibleSet.add(advert.getId());
      }

      // Append only adverts that are not already in the feed.
      int newAdvertsCount = 0;
      // Example: feed ids {1,2}, seen {5}, response 2,3,5 appends only 3, giving a count of 1.
      for(Advert advert : response.getAdverts()) {
        if(!invisibleSet.contains(advert.getId())) {
          newAdvertsCount++;
          fragment.feed.getAdverts().add(advert);
        }
      }
      String msg = "Count before seen " + response.getAdverts().size();
      msg = "Count after seen " + newAdvertsCount;
      fragment.adapter.setAdverts(fragment.feed.getAdverts());
    }
  }

  @Override public void onFailure(Exception cause, v response) {
    fragment.feedLoading = false;
    super.onFailure(cause, response);
  }
}
