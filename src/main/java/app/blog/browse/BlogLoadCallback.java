/*
 * Receives one page of blog results for a given request and merges it into the list fragment's
 * state. The first page becomes blogResponse, and later pages are appended with appendResults. It
 * then records the request as lastRequest, clears pendingRequest so later loads can start, and
 * redraws the list.
 */
package app.blog.browse;

import app.base.BaseFragment2;

import com.garvetro.appsapi.mobile.BrowseBlogResponse;
import com.garvetro.appsapi.mobile.RequestDtos;

public class BlogLoadCallback extends BaseFragment2.BaseCallback {

    public final BlogListFragment fragment;

    public final RequestDtos.BrowseBlogRequest request;

    public BlogLoadCallback(BlogListFragment fragment,  RequestDtos.BrowseBlogRequest request) {
        // BaseCallback is an inner class of BaseFragment2, so its constructor needs an enclosing
        // instance; this binds it to the fragment.
        fragment.super();
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onSuccess(Object result) {
        BrowseBlogResponse response = (BrowseBlogResponse)result;

        if (fragment.blogResponse == null) {
            fragment.blogResponse = response;
        } else {
            // Append this result to the previous responses.
            fragment.blogResponse.appendResults(response);
        }
        fragment.filter.recordResultCount(response);
        // This gives loadBlogs the page number to continue from on the next load.
        fragment.lastRequest = request;
        fragment.pendingRequest = null;

        BlogListFragment.notifyResultsChanged(fragment);
    }
}
