/*
 * Shows blog posts in an infinitely scrolling list, loaded page by page from the mobile API
 * according to a BlogFilter. loadBlogs builds a request from the filter and either restarts at
 * page 1 when the criteria changed or asks for the next page. BlogLoadCallback stores or appends
 * the response, records lastRequest, clears pendingRequest and triggers a redraw. Binding the
 * trailing loading cell posts a RefreshRunnable that fetches more while results remain, and this
 * drives the paging. The refine button and the sort popup change the filter, through
 * BlogFilterDialog with request code 203 and through a menu respectively.
 */
package app.blog.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.q.x;
import b.l.a.p;

import c.b.b_2;
import c.l.b.v;

import app.base.BaseFragment2;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;
import app.ui.widget.fab.CommonUtils;
import app.util.AdvertViews;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.BlogItem;
import com.garvetro.appsapi.mobile.BrowseBlogResponse;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.network.IonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class BlogListFragment extends BaseFragment2 {

    /**
     * The current browse criteria; after onCreate this is never null, and it is saved across
     * recreation.
     */
    public BlogFilter filter;
    /**
     * Every page loaded so far for the current criteria, merged into one response; null means
     * nothing has loaded yet.
     */
    public BrowseBlogResponse blogResponse;

    /**
     * The request whose response was last applied; its page number is the base for the next page.
     */
    public RequestDtos.BrowseBlogRequest lastRequest;
    /**
     * Set while a load is in flight and cleared by BlogLoadCallback on success; while it is
     * non-null, onResume and RefreshRunnable start no further load.
     */
    public RequestDtos.BrowseBlogRequest pendingRequest;
    public RecyclerView recyclerView;

    public static void notifyResultsChanged(BlogListFragment fragment) {
        fragment.refreshList();
    }

    /**
     * Items mix BlogItem cards, an empty-result String and, always last, the loading layout id as
     * an Integer; getItemViewType uses these types to pick layouts.
     */
    public class BlogAdapter extends BaseListAdapter {
        final BlogListFragment fragment = BlogListFragment.this;
        public List<Object> items;

        public BlogAdapter() {
            // Stable ids come from getItemId: the blog id for posts and hashCode for the message
            // and the loading cell.
            this.setHasStableIds(true);
            rebuildItems();
        }

        @Override
        public List<Object> getItemList() {
            return items;
        }

        public final void rebuildItems() {
            List<Object> items = new ArrayList<>();

            // With no response, only the loading cell is listed. An empty result shows the message
            // only when the fragment is not loading, so the message does not appear while a
            // request runs.
            BrowseBlogResponse response = fragment.blogResponse;
            if (response != null) {
            if (response.getBlogs().size() > 0)
                items.addAll(response.getBlogs());
            // show the empty message- that the filter result is empty
            else
            if (!fragment.isLoading())
                items.add(fragment.getString(R.string.empty_filter_result));
            }

            // Always appended last, so binding the final row is what triggers the next page load.
            items.add(R.layout.cell_loading);

            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            Object item = getItem(position);
            if (item instanceof BlogItem)
            return ((BlogItem) item).getId().intValue();
            else
                return item.hashCode();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            ListViewHolder result = new ListViewHolder(viewGroup, viewType);
            // Only blog card holders get click handling and the hidden view count; one
            // BlogItemClickListener serves both the card and its share icon.
            if (viewType == R.layout.list_item_blog_cards) {
                result.itemView.setTag(result);
                View.OnClickListener clickListener = new BlogItemClickListener(this);

                result.itemView.setOnClickListener(clickListener);
                b_2 shareIcon = result.getHelper();
                shareIcon.c(R.id.share_icon);
                shareIcon.a(result);
                View shareView = shareIcon.d;
                if (shareView != null) {
                    shareView.setOnClickListener(clickListener);
                }

                // hide the view count
                b_2 viewsIcon = result.getHelper();
                viewsIcon.c(R.id.views_icon);
                viewsIcon.g(View.GONE);
                b_2 viewsLabel = result.getHelper();
                viewsLabel.c(R.id.lbl_views);
                viewsLabel.g(View.GONE);
            }
            return result;
        }

        @Override
        public int getItemViewType(int position) {
            Object item = getItem(position);

            // An Integer item is its own layout id, which is how the loading cell gets
            // cell_loading; any other item that is not a post, such as the empty message, uses
            // cell_empty.
            if (item instanceof Integer) {
                return ((Integer) item).intValue();
            } else if (item instanceof com.garvetro.appsapi.mobile.BlogItem) {
                return R.layout.list_item_blog_cards;
            } else {
                return R.layout.cell_empty;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListViewHolder item = (ListViewHolder) holder;
            Object boundObject = getItem(position);
            if (boundObject instanceof com.garvetro.appsapi.mobile.BlogItem) {
                BlogItem blogItem = (BlogItem) getItem(position);
                String imageUrl = AdvertViews.resolveUrl(blogItem.getImageUrl());

                b_2 imageView = item.getHelper();
                imageView.c(R.id.blog_image);
                imageView.a(imageUrl);
                // setting category name
                b_2 categoryText = item.getHelper();
                categoryText.c(R.id.blog_category);
                categoryText.a((CharSequence) blogItem.getCategoryName());

                b_2 titleText = item.getHelper();
                titleText.c(R.id.lbl_title);
                titleText.a((CharSequence) blogItem.getTitle());

                b_2 blurbText = item.getHelper();
                blurbText.c(R.id.lbl_blurb);
                blurbText.a((CharSequence) blogItem.getBlogBlurb());

                String dateStr = "";
                // A date is shown only when CommonUtils.isWithinRange accepts the published date;
                // otherwise the label gets an empty string, clearing recycled text.
                if (CommonUtils.isWithinRange(blogItem.getPublishedAt())) {
                    Date publishedAt = blogItem.getPublishedAt();
                    TimeZone timeZone = TimeZone.getTimeZone("Australia/Melbourne");
                    String pattern = FormatUtils.firstNonEmpty("dd/MM/yyyy", "dd/MM/yyyy");
                    Date date = publishedAt == null ? new Date() : publishedAt;
                    TimeZone zone = timeZone == null ? TimeZone.getDefault() : timeZone;
                    // Uses a fixed time zone and the US locale with a day/month/year pattern, so
                    // the text does not depend on the device settings.
                    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                    format.setTimeZone(zone);
                    dateStr = format.format(date);
                }
                b_2 dateText = item.getHelper();
                dateText.c(R.id.lbl_date);
                dateText.a((CharSequence) dateStr);

            } else if (boundObject instanceof String) {
                b_2 messageText = item.getHelper();
                messageText.c(R.id.text1);
                messageText.a((CharSequence) (String) boundObject);

            } else if (item.getItemViewType() == R.layout.cell_loading) {
                recyclerView.post(new RefreshRunnable(this));
                if (pendingRequest != null)
                    item.itemView.setVisibility(View.VISIBLE);
                else
                    item.itemView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * When the criteria changed, loaded pages are discarded and the load restarts at page 1. With
     * the same criteria and results present, it asks for the page after lastRequest, e.g. page 4
     * after page 3. With the same criteria but no response, the page stays as toRequest built it.
     */
    public final void loadBlogs() {
        // make a request from filter
        RequestDtos.BrowseBlogRequest request = filter.toRequest();

        // check old request and response
        if (!BlogFilter.isSameRequest(request, lastRequest)) {
            blogResponse = null;
            lastRequest = null;
            request.setPage(1);
        } else if (blogResponse != null) {
            request.setPage(lastRequest.getPage() + 1);
        }

        // Recorded before the call, so the loading cell shows and further loads are held back
        // until the callback clears it.
        pendingRequest = request;

        // The callback keeps this exact request, so lastRequest becomes the request that produced
        // the response.
        createApiHelper().get(getIonBuilder(), request).execute().a(new BlogLoadCallback(this, request));
    }

    /**
     * Does nothing until a first response exists. Refine is activated when any criterion differs
     * from the defaults: a query or slug is set, or the sort is not newest.
     */
    public final void refreshList() {
        if (blogResponse != null) {
            // activate the txt_refine when there is a filter is set
            getView().findViewById(R.id.txt_refine).setActivated(!(FormatUtils.isEmpty(filter.query) && FormatUtils.isEmpty(filter.slug) && CommonUtils.objectsEqual("newest", filter.sortBy)));
            // Reuses the existing adapter if there is one; otherwise a new adapter builds its
            // items in its constructor.
            if (recyclerView.getAdapter() instanceof BlogAdapter) {
                ((BlogAdapter) recyclerView.getAdapter()).rebuildItems();
            } else {
                recyclerView.setAdapter(new BlogAdapter());
            }
        }
    }

    @Override
    public void onRequestStarted(IonHelper.PendingRequest<?> call) {
        super.onRequestStarted(call);
    }

    @Override
    public void onRequestSuccess(IonHelper.PendingRequest<?> call, v<?> response) {
        super.onRequestSuccess(call, response);
    }

    @Override
    public IonHelper createApiHelper() {
        IonHelper helper = super.createApiHelper();
        // All blog requests from this fragment go under this base path.
        helper.basePath = "/api/mobile";
        return helper;
    }

    @Override
    public boolean isInfiniteScroll() {
        return true;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the filter dialog, which was opened with this request code,
        // replaces the filter.
        if (requestCode == 203) {
            if (resultCode == Activity.RESULT_OK) {
                // grab the filter
                filter = (BlogFilter) data.getSerializableExtra("garvetro.browseBlogViewModel");
                RequestDtos.BrowseBlogRequest request = filter.toRequest();

                // Unchanged criteria keep the loaded pages. Changed criteria clear lastRequest, so
                // loadBlogs restarts at page 1 before the list redraws.
                if (!BlogFilter.isSameRequest(request, lastRequest)) {
                    lastRequest = null;

                    loadBlogs();
                    refreshList();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is preferred over the arguments; if neither holds a filter, a default
        // BlogFilter is used.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            filter = (BlogFilter) args.getSerializable("garvetro.browseBlogViewModel");
        }
        if (filter == null) {
            filter = new BlogFilter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_blog, container, false);

        recyclerView = (RecyclerView) result.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        // hide the result count
        result.findViewById(R.id.txt_count).setVisibility(View.INVISIBLE);
        ((TextView) result.findViewById(R.id.txt_refine)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Refine works only after a response has supplied the available categories that
                // the dialog lists.
                if (blogResponse != null && filter != null) {
                    BlogFilterDialog dialog = new BlogFilterDialog();
                    Bundle args = new Bundle();
                    args.putSerializable("garvetro.browseBlogViewModel", filter);
                    args.putSerializable("garvetro.browseBlogCategory", blogResponse.getAvailableCategories());

                    dialog.setArguments(args);
                    // The target and request code let the dialog's deliverResult reach
                    // onActivityResult here with code 203.
                    dialog.setTargetFragment(BlogListFragment.this, 203);
                    getBaseActivity().showFragment(dialog, "FilterDialog");
                    p transaction = getBaseActivity().getSupportFragmentManager().a();
                    transaction.a("FilterDialog");
                    dialog.show(transaction, "FilterDialog");
                }
            }
        });

        ((TextView) result.findViewById(R.id.txt_sort)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                x popupMenu = new x(getActivity(), view);
                popupMenu.a(R.menu.menu_blog_sort);
                Menu menu = popupMenu.b_4;
                menu.setGroupCheckable(R.id.blog_sort_group, true, true);

                // find the menu item to check
                MenuItem item = menu.findItem(filter.getSortMenuId());
                item.setChecked(true);

                popupMenu.d = new x.b_2() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Picking the sort that is already checked returns false and changes
                        // nothing. Any other choice changes the criteria, so loadBlogs restarts at
                        // page 1.
                        if (filter.getSortMenuId() != menuItem.getItemId()) {
                            switch (menuItem.getItemId()) {
                                case R.id.sort_newest:
                                    filter.sortBy = "newest";
                                    break;
                                case R.id.sort_oldest:
                                    filter.sortBy = "oldest";
                                    break;
                                default:
                                    // Any other item stores null, which getSortMenuId maps back to
                                    // the default item.
                                    filter.sortBy = null;
                            }

                            loadBlogs();
                            refreshList();
                            return true;
                        } else {
                            return false;
                        }
                    }
                };
                popupMenu.c.d();
            }
        });
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when nothing is in flight and either nothing has loaded or the filter changed
        // since lastRequest; otherwise the pages already held are just redrawn.
        if (pendingRequest == null && (blogResponse == null || !BlogFilter.isSameRequest(lastRequest, filter.toRequest()))) {
            loadBlogs();
        }
        refreshList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the filter is saved; loaded pages are not, so they are fetched again after
        // recreation.
        outState.putSerializable("garvetro.browseBlogViewModel", filter);
    }
}
