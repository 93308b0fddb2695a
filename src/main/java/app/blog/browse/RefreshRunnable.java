/*
 * Decides whether to fetch the next blog page after the loading cell binds. It loads only when no
 * request is pending and either nothing has loaded or the reported result count exceeds the posts
 * held; for example, 45 results with 40 loaded triggers a load.
 */
package app.blog.browse;

import com.garvetro.appsapi.mobile.BrowseBlogResponse;

public class RefreshRunnable implements Runnable {

    public final BlogListFragment.BlogAdapter adapter;

    public RefreshRunnable(BlogListFragment.BlogAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        boolean doRefresh = false;
        BlogListFragment fragment = adapter.fragment;
        if (fragment.pendingRequest == null) {
            BrowseBlogResponse response = fragment.blogResponse;
            doRefresh = response == null || response.getResultCount() > response.getBlogs().size();
        }
        if (doRefresh) {
            adapter.fragment.loadBlogs();
            // Rebuilds after starting the load so the loading cell binds again and shows the
            // pending state.
            adapter.rebuildItems();
        }
    }
}
