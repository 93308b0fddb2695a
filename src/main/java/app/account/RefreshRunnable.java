/*
 * Runnable that asks the feed's fragment for more results only when no request is pending and the
 * last response reports more adverts than it holds, then reloads the adapter's items.
 */
package app.account;

public class RefreshRunnable implements Runnable {
    public final BrowseFragment.FeedAdapter owner;

    public RefreshRunnable(BrowseFragment.FeedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // No response yet counts as more to load. For example, a count of 40 with 20 adverts
        // loads; 20 of 20 does not.
        boolean hasMore = owner.fragment.pendingRequest == null &&
                (owner.fragment.response == null ||
                        owner.fragment.response.getResultCount() > owner.fragment.response.getAdverts().size());

        if (hasMore) {
            owner.fragment.loadResults();
            owner.reloadItems();
        }
    }
}
