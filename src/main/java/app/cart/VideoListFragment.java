package app.cart;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;

import c.k.b.b.a.a_2;

import com.ixdanor.R;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The video list fragment showing the videos of a YouTube playlist, loaded page by page.
 */
public class VideoListFragment extends BaseFragment {
    /**
     * Number of video requests currently running.
     */
    public int pendingRequests = 0;

    /**
     * Maximum results to fetch from a web service.
     */
    public static final Long maxResults = 10L;

    /**
     * Next page token identifier.
     */
    public String nextPageToken = "";

    /**
     * YouTube client instance.
     */
    public a_2 youtube;

    /**
     * Youtube video list.
     */
    public ArrayList<c.k.b.b.a.c.b_2> videos;

    /**
     * Number of grid columns.
     */
    public int columnCount;

    /**
     * The recycler view property.
     */
    public RecyclerView recyclerView;

    /**
     * Number of pages loaded.
     */
    public int pagesLoaded = 0;

    /**
     * Initialize the recyclerview with a grid layout and the video adapter.
     *
     * @return The recyclerview inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout
        View rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        // set up the RecyclerView
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // The column count is read from resources, so it can differ by screen configuration.
        columnCount = getResources().getInteger(R.integer.num_columns_browse);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount, GridLayoutManager.VERTICAL, false);

        // set our span size
        layoutManager.setSpanSizeLookup(
            new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Before the adapter is set, every item spans the whole row. Afterwards every
                    // item, including the loading cell, spans one column.
                    return recyclerView.getAdapter() == null
                            ? columnCount
                            : ((VideoListAdapter) recyclerView.getAdapter()).getSpanSize();
                }

            }
        );

        // set our layout manager
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size holds because the view's bounds come from the layout, not from the number of
        // items.
        recyclerView.setHasFixedSize(true);

        // set our recycler view adapter
        recyclerView.setAdapter(new VideoListAdapter());

        // create and return the view
        return rootView;
    }

    /**
     * Call on create event.
     *
     * @param savedInstanceState The previous state if any.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance is retained, so videos, nextPageToken and the client live through rotation,
        // and onCreateView builds a new adapter from the loaded videos.
        super.onCreate(savedInstanceState);

        // keep this fragment across configuration changes
        setRetainInstance(true);

        // initialize the videos
        videos = new ArrayList<c.k.b.b.a.c.b_2>();
        // A non-null token lets canLoadMore start the first page.
        nextPageToken = "";

        // build the YouTube client
        a_2.a_3 builder = new a_2.a_3(
            new c.k.b.a.c.t.e_2(),
            new c.k.b.a.a.a.a.a_2(),
            null
        );
        builder.h = getString(R.string.app_name);
        youtube = new a_2(builder);
    }

    /**
     * Saves the fragment state.
     *
     * @param outState The bundle to save the state to.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Checks of the service request is pending.
     *
     * @return The request is pending.
     */
    @Override
    public boolean requiresLogin() {
        // True while any page request is running. It gates further fetches and shows the loading
        // cell.
        return pendingRequests > 0;
    }

    /**
     * Check if we can go back.
     *
     * @return The result of the evaluation.
     */
    @Override
    public boolean canGoBack() {
        return false;
    }


    /**
     * The task that fetches the next page of playlist videos from the YouTube API.
     *
     */
    public class FetchVideosTask extends AsyncTask {
        /**
         * Local method to be executed in background while fetching the feed.
         *
         * @param strings The parameters passed to the task.
         * @return The result of the background processing.
         */
        @Override
        public Object doInBackground(Object[] strings) {
            // Any caught failure falls through to return null, which onPostExecute treats as a
            // failed page.
            try {
                // initialize the request
                a_2.b_2 eventsQuery = youtube.a();
                // Both snippet and contentDetails are requested because the fields mask below
                // reads from both.
                a_2.b_2.a_3 documentRequest = eventsQuery.new a_3("snippet,contentDetails");

                // create the request
                youtube.a(documentRequest);
                // Each call returns at most maxResults (10) items. The fields mask limits the
                // response to video id, standard thumbnail URL, title and nextPageToken.
                return (c.k.b.b.a.c.d_2) documentRequest.a(maxResults)
                    .d("UUm5AALXI7CFkvExjqYTuoyw")
                    .c(nextPageToken)
                    .a("items(contentDetails/videoId,snippet(thumbnails/standard/url,title)),nextPageToken").b(getString(R.string.google_youtube_web_api_key))
                    .e();
            } catch (final GoogleJsonResponseException e) {
                e.printStackTrace();
                String error = "There was a service error: " + e.a().e() + " : " + e.a().f();
                f.b.a.f_2.a.a(error);
            } catch (IOException e) {
                // report the exception
                e.printStackTrace();
            }

            // return null
            return null;
        }

        /**
         * Called when the background is finished.
         *
         * @param o The result passed from background method.
         */
        @Override
        public void onPostExecute(Object o) {
            // add to the adapter and notify
            c.k.b.b.a.c.d_2 videoListResponse = (c.k.b.b.a.c.d_2) o;
            // A failed page leaves nextPageToken unchanged, so the next load retries the same
            // page.
            if (videoListResponse == null) {
                // the request failed, so it is no longer pending
                pendingRequests--;
                // The loading cell is hidden, not rebound: a rebind would start the same page again.
                View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if (last != null && recyclerView.getChildAdapterPosition(last) == recyclerView.getAdapter().getItemCount() - 1) {
                    last.setVisibility(View.INVISIBLE);
                }
                return;
            }
            // The response has no next token on the last page, so this becomes null and
            // canLoadMore stops further loads.
            nextPageToken = videoListResponse.f();

            // add the videos
            videos.addAll(videoListResponse.e());

            // notify
            ((VideoListAdapter) recyclerView.getAdapter()).refreshItems();

            // add to the pages loaded and decrement pending requests
            pagesLoaded++;
            // Decremented on the main thread only after the new items are in place, so the loading
            // cell is hidden only once results are shown.
            pendingRequests--;
        }

    }

    /**
     * The recycledView list adapter.
     */
    public class VideoListAdapter extends BaseListAdapter {
        // the adapter items
        public ArrayList<Object> items;

        /**
         * Initializes a new instance of the {@link VideoListAdapter} class.
         */
        public VideoListAdapter() {
            // Stable ids need getItemId to give each item the same id across refreshItems
            // rebuilds.
            setHasStableIds(true);
            // Builds the item list right away, so an adapter over an empty fragment holds only the
            // loading cell.
            refreshItems();
        }

        /**
         * Gets the fragment that owns this adapter.
         *
         * @return The owning fragment.
         */
        public VideoListFragment getFragment() {
            return VideoListFragment.this;
        }

        /**
         * Gets the list of items to bind to view holder.
         *
         * @return The adapter items.
         */
        @Override
        public List<Object> getItemList() {
            return items;
        }

        /**
         * Rebuilds the item list from the loaded videos and notifies the adapter.
         */
        public void refreshItems() {
            // reset the item list
            items = new ArrayList<Object>();

            // insert videos
            if (videos != null && videos.size() > 0) {
                // The list is copied, not shared, so later changes to videos show up only after
                // the next refreshItems.
                items.addAll(VideoListFragment.this.videos);
            }

            // add loading indicator in the last position
            items.add(R.layout.cell_loading);
            notifyDataSetChanged();
        }

        /**
         * Gets the stable id for the given position.
         *
         * @param position The item position.
         */
        @Override
        public long getItemId(int position) {
            // The loading cell is an Integer, so its id is the layout id itself.
            Object item = getItem(position);

            // check if we have an item of type video
            if (item instanceof c.k.b.b.a.c.b_2) {
                // use the video id
                return ((c.k.b.b.a.c.b_2) item).e().e().hashCode();
            }

            // default implementation
            return item.hashCode();
        }

        /**
         * Gets the view type for the given position.
         *
         * @param position The item position.
         */
        @Override
        public int getItemViewType(int position) {
            Object item = getItem(position);

            // check if we have an item of type video
            if (item instanceof c.k.b.b.a.c.b_2) {
                return R.layout.video_list_item;
            }

            // check if we have a number
            if (item instanceof Integer) {
                // A layout id stored as an item doubles as its view type, and onCreateViewHolder
                // receives it as such.
                return (int) item;
            }

            // fall back to the empty cell
            return R.layout.cell_empty;
        }

        /**
         * Called to bind the data to the view holder item for the specific position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // check if the item is at the very end and it's loading
            ListViewHolder viewHolder = (ListViewHolder) holder;
            Object item = getItem(position);

            // bind the matching video
            if (item instanceof c.k.b.b.a.c.b_2) {
                // cast the item to the correct type
                c.k.b.b.a.c.b_2 video = (c.k.b.b.a.c.b_2) item;
                String imageUrl = video.f().e().e() == null ? null : video.f().e().e().e();

                // setup thumbnail
                if (imageUrl == null) {
                    // With no thumbnail URL, a placeholder drawable is shown.
                    c.b.b_2 thumbnailHelper = viewHolder.getHelper();
                    thumbnailHelper.c(R.id.thumbnail);
                    thumbnailHelper.d(R.drawable.no_thumbnail);
                } else {
                    c.b.b_2 thumbnailHelper = viewHolder.getHelper();
                    thumbnailHelper.c(R.id.thumbnail);
                    thumbnailHelper.a(imageUrl);
                }

                // setup title
                c.b.b_2 titleHelper = viewHolder.getHelper();
                titleHelper.c(R.id.title);
                titleHelper.a((CharSequence) video.f().f());

                // add on click listener
                c.b.b_2 containerHelper = viewHolder.getHelper();
                containerHelper.c(R.id.container);
                OpenVideoClickListener listener = new OpenVideoClickListener(this, video);
                // The click listener is attached only if the helper found the container view.
                View containerView = containerHelper.d;
                if (containerView != null) {
                    containerView.setOnClickListener(listener);
                }
            } else if (viewHolder.getItemViewType() == R.layout.cell_loading) {
                // check if we can load
                if (VideoListFragment.canLoadMore(VideoListFragment.this)) {
                    // fetch the next page of videos
                    fetchNextPage();
                }

                // check if we're still loading videos
                if (requiresLogin()) {
                    // show the loading bar for newly added results
                    viewHolder.itemView.setVisibility(View.VISIBLE);
                } else {
                    // hide the loading bar for newly added results
                    viewHolder.itemView.setVisibility(View.INVISIBLE);
                }

            }
        }

        /**
         * Creates view holder for the given view type
         *
         * @param viewGroup The view group to use in creating the holder's view.
         * @param viewType  The type of view to create.
         * @return The RecyclerView objects which is now bound to an adapter.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // create the view holder
            return new ListViewHolder(viewGroup, viewType);
        }

        /**
         * Gets the span size.
         */
        public int getSpanSize() {
            return 1;
        }

    }

    /**
     * Fetches the next page of videos and counts the request as pending.
     */
    public final void fetchNextPage() {
        // The counter is raised after execute, but onPostExecute runs later on the main thread.
        // The decrement therefore always follows this increment.
        new FetchVideosTask().execute(new String[0]);
        pendingRequests++;
    }

    /**
     * Checks whether more data can be loaded. This takes into account whether a request is pending and
     * whether there is a next page.
     *
     * @param fragment The current fragment instance.
     * @return The result indicating whether the fragment can be requested to load more data.
     */
    public static boolean canLoadMore(VideoListFragment fragment) {
        // check if no request is pending
        if (!fragment.requiresLogin()) {
            // check if we have remaining results to load
            if (fragment.nextPageToken != null) {
                // Reached only when no request is pending and the last response gave a next page.
                return true;
            }
        }

        // default result
        return false;
    }

}
