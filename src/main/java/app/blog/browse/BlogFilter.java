/*
 * Holds the user's blog browse criteria (search text, category slug and sort order) as a
 * serializable value that travels in bundles and intents between the list and its filter dialog.
 * toRequest turns the criteria into an API request of 20 items per page. isSameRequest compares
 * two requests on slug, sort and query only, so requests that differ only in page number count as
 * the same search.
 */
package app.blog.browse;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.BrowseBlogResponse;
import com.garvetro.appsapi.mobile.RequestDtos;

import app.ui.widget.fab.CommonUtils;
import app.util.FormatUtils;

import java.io.Serializable;

public class BlogFilter implements Serializable {
    public String query;
    public String slug;
    /**
     * Defaults to newest, which getSortMenuId maps to the newest menu item and which the list
     * treats as the unfiltered sort.
     */
    public String sortBy = "newest";

    public void recordResultCount(BrowseBlogResponse response) {
        response.getResultCount();
    }

    public RequestDtos.BrowseBlogRequest toRequest() {
        RequestDtos.BrowseBlogRequest request = new RequestDtos.BrowseBlogRequest();
        request
                .setSlug(this.slug)
                .setQuery(this.query)
                .setSortBy(this.sortBy);
        // The page is left unset here; loadBlogs chooses it based on earlier loads.
        request.setPerPage(20);
        return request;
    }

    /**
     * Returns false if either request is null, so a missing previous request always counts as a
     * different search.
     */
    public static boolean isSameRequest(RequestDtos.BrowseBlogRequest request1, RequestDtos.BrowseBlogRequest request2) {
        return request1 != null && request2 != null &&
                CommonUtils.objectsEqual(request1.getSlug(), request2.getSlug()) &&
                CommonUtils.objectsEqual(request1.getSortBy(), request2.getSortBy()) &&
                CommonUtils.objectsEqual(request1.getQuery(), request2.getQuery());
    }

    /**
     * Input that FormatUtils.isEmpty treats as empty is stored as null, which matches the null
     * query of a reset filter.
     */
    public void setQuery2(String query) {
        if (FormatUtils.isEmpty(query)) {
            this.query = null;
        } else {
            this.query = query;
        }
    }

    /**
     * Any other sort value, including null, maps to the default sort item.
     */
    public int getSortMenuId() {
        if ("newest".equals(sortBy))
            return R.id.sort_newest;
        else if ("oldest".equals(sortBy))
            return R.id.sort_oldest;
        else
            return R.id.sort_default;
    }
}
