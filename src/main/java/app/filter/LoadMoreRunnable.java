/*
 * Asks the feed's fragment to load the catalogue and then rebuilds the adapter's items. It does
 * this only when no response flag is set, no request is pending and more results remain.
 */
package app.filter;

import com.garvetro.appsapi.mobile.BrowseCatalogueResponse;

public class LoadMoreRunnable implements Runnable {
        public final ItemFeedFragment.FeedAdapter holder;

        public LoadMoreRunnable(ItemFeedFragment.FeedAdapter holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            boolean canLoad = !holder.fragment.hasBrowseResponse && holder.fragment.pendingRequest == null;
            BrowseCatalogueResponse response = holder.fragment.browseResponse;

            // Example: a result count of 40 with 20 adverts loaded passes, while 20 of 20 stops; a
            // null response always passes.
            if (canLoad && (response == null || response.getResultCount() > response.getAdverts().size()))
            {
                holder.fragment.loadCatalogue();
                holder.rebuildItems();
            }
        }
    }
