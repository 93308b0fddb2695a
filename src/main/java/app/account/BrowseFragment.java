/*
 * Shows the wishlist session's adverts as a paged grid or list, fetched from the catalogue browse
 * endpoint and shaped by a BrowseViewModel that holds the filters and sort. loadResults builds a
 * request from the view model and compares it with lastRequest. A changed search starts again at
 * page 1, while an unchanged one asks for the next page. SearchCallback then stores the response,
 * sets lastRequest, clears pendingRequest and calls refreshView, which rebuilds the FeedAdapter
 * items. Binding the trailing loading cell posts a RefreshRunnable. Filter changes come back from
 * FilterDialog through onActivityResult. The view mode, view model, last request and scroll item
 * are saved and restored across recreation.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.base.BaseFragment2;
import app.session.SessionManager;
import app.filter.BrowseSessionStore;
import app.filter.BrowseViewModel;
import app.filter.FilterDialog;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;
import app.util.AdvertViews;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.garvetro.activity.browse.ProductDetailActivity;
import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.appsapi.mobile.BrowseCatalogueResponse;
import com.garvetro.appsapi.mobile.RequestDtos.BrowseCatalogueRequest;
import com.garvetro.model.ListSession;
import com.garvetro.network.IonHelper;
import com.garvetro.ui.views.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

public class BrowseFragment extends BaseFragment2 {

    /**
     * Request code given to FilterDialog as its target; onActivityResult only reacts to results
     * that carry it.
     */
    private static final int FILTER_REQUEST_CODE = 102;
    /**
     * Key for the BrowseSessionStore id of a view model, used both in the dialog's arguments and
     * in its result intent.
     */
    private static final String VIEW_MODEL_ID_EXTRA = "garvetro.browseViewModelId";
    private static final String VIEW_MODEL = "garvetro.browseViewModel";
    private static final String CAPTURE_VIEW_MODE = "mViewMode";
    private static final String CAPTURE_LAST_REQUEST = "mLastRequest";
    private static final String CAPTURE_SCROLL_ID = "mScrollToId";

    /**
     * Holds the id of the selected toggle button, R.id.btn_view_grid or R.id.btn_view_list;
     * onCreate turns 0 into grid.
     */
    public int viewMode;

    /**
     * Stable item id to scroll back to after recreation; 0 means none. refreshView clears it after
     * one attempt.
     */
    public long scrollToId;

    /**
     * Holds every page loaded so far for lastRequest; null means nothing is loaded for the current
     * search.
     */
    public BrowseCatalogueResponse response;

    public LinearLayout viewModeContainer;
    /**
     * Span count of the grid, read from resources in onCreateView. In list mode an item spans all
     * of it.
     */
    public int columnCount;

    public FloatingActionMenu contactMenu;

    public RecyclerView recyclerView;

    /**
     * Advert the contact buttons act on; it is cleared when the contact menu closes.
     */
    public Advert selectedAdvert;

    public BrowseViewModel viewModel;
    public ListSession session;
    /**
     * Request whose results are in response, set by SearchCallback. A freshly built request is
     * compared with it to spot filter or sort changes.
     */
    public BrowseCatalogueRequest lastRequest;
    /**
     * Non-null while a request is in flight. onResume then skips loading, and the loading cell
     * stays visible.
     */
    public BrowseCatalogueRequest pendingRequest;

    @Override
    public boolean isRefreshable() {
        return true;
    }

    public boolean keepsScreenOn() {
        return false;
    }


    @Override
    public IonHelper createApiHelper() {
        IonHelper ion = super.createApiHelper();

        // Requests made through this helper, including the contact lookups in
        // ContactClickListener, go under this base path.
        ion.basePath = "/api/mobile";

        return ion;
    }

    /**
     * Fetches either a fresh first page or the next page of the current search, and hands the
     * result to SearchCallback.
     */
    public final void loadResults() {

        BrowseCatalogueRequest request = viewModel.buildRequest();

        boolean replace = false;

        // The search changed, for example a new sort, so the old results are dropped. The first
        // page is requested and SearchCallback is told to replace rather than append.
        if (!BrowseViewModel.isSameRequest(request, lastRequest)) {
            response = null;
            lastRequest = null;
            request.setPage(1);
            replace = true;
        } else if (response != null) {
            // Same search with results already held, so the page after the last one is fetched:
            // after page 2 this asks for page 3.
            request.setPage(lastRequest.getPage() + 1);

            // Taxons are flagged as excluded once the view model already holds nested taxons from
            // an earlier page.
            request.setExcludeTaxons(viewModel.facets != null && viewModel.facets.getNestedTaxons() != null);
        } else {
            // Same search but no results yet, so it starts from page 1.
            request.setPage(1);
        }

        // Marks the load as in flight; SearchCallback clears this on success.
        this.pendingRequest = request;

        IonHelper ion = createApiHelper();

        ion.get(getIonBuilder(), request).execute().a(new SearchCallback(this, replace, request));
    }

    public final void refreshView() {
        if (getView() == null || getActivity() == null)
            return;

        // Later calls only rebuild the items. The first call creates the adapter and the span
        // lookup.
        if (this.recyclerView.getAdapter() != null) {
            ((FeedAdapter) this.recyclerView.getAdapter()).reloadItems();
        } else {
            RecyclerView.Adapter myAdapter = new FeedAdapter();

            this.recyclerView.setAdapter(myAdapter);

            GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();

            // List mode gives each item the full row, grid mode a single cell
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // Until the adapter exists, every position spans the full row.
                    if (recyclerView == null || recyclerView.getAdapter() == null)
                        return columnCount;

                    // In grid mode every position takes one cell, including the loading and
                    // message cells.
                    FeedAdapter adapter = (FeedAdapter) recyclerView.getAdapter();

                    // Ensure single column in list mode
                    if (adapter.viewMode == R.id.btn_view_list) {

                        int aType = adapter.getItemViewType(position);

                        if (adapter.viewMode == R.id.btn_view_grid)
                            return columnCount;
                        else
                            return columnCount;

                    } else
                        return 1;
                }
            });
        }


        if (response != null) {

            // The refine label is shown activated while the view model is not empty.
            this.getView().findViewById(R.id.txt_refine).setActivated(!viewModel.isEmpty());

            // Restoring only makes sense once there is more than the trailing loading cell. The
            // stable ids set in FeedAdapter let the saved item be found at whatever position it
            // now has.
            if (scrollToId != 0 && response != null && this.recyclerView.getAdapter().getItemCount() > 1) {
                String restoreMessage = "Restore to id " + scrollToId;

                for(int i = 0; i < this.recyclerView.getAdapter().getItemCount(); i++)
                    if (this.recyclerView.getAdapter().getItemId(i) == scrollToId) {
                        ((LinearLayoutManager) this.recyclerView.getLayoutManager()).f(i, 0);
                        String foundMessage = "Restore to id found at position " + i;
                        break;
                    }

                // Cleared whether or not the item was found, so the restore is tried only once.
                scrollToId = 0;
            }
        }

        // Each toggle's id doubles as a view mode value, so the button matching viewMode is the
        // one marked active.
        for (int i = 0; i < viewModeContainer.getChildCount(); i++) {
            View child = viewModeContainer.getChildAt(i);

            child.setActivated(child.getId() == viewMode);
        }
    }

    /**
     * Loading is skipped while a request is already pending, which avoids a second fetch of the
     * same page.
     */
    public void onResume() {
        super.onResume();

        // If the request has changed, reload
        if (pendingRequest == null && (response == null || !BrowseViewModel.isSameRequest(lastRequest, viewModel.buildRequest())) )
            loadResults();

        refreshView();
    }

    /**
     * Shared by every view mode toggle. Tapping the active one does nothing; otherwise refreshView
     * reloads the items, which picks up the new view types and span sizes.
     */
    public View.OnClickListener viewModeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() != viewMode) {
                viewMode = v.getId();
                v.setPressed(true);

                refreshView();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILTER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            // The dialog hands back only an id; the edited view model is fetched from
            // BrowseSessionStore and replaces the current one.
            viewModel = BrowseSessionStore.getInstance().getViewModel(data.getStringExtra(VIEW_MODEL_ID_EXTRA));
            BrowseCatalogueRequest request = viewModel.buildRequest();

            // If the filters produce the same request as before, the loaded results are kept and
            // nothing is refetched.
            if (!BrowseViewModel.isSameRequest(request, lastRequest)) {
                lastRequest = null;

                loadResults();

                refreshView();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps response, pendingRequest and the view model across
        // configuration changes.
        setRetainInstance(true);

        // Saved state wins over fragment arguments; both use the same keys, so arguments can seed
        // a first launch.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();

        if (state != null) {
            viewMode = state.getInt(CAPTURE_VIEW_MODE);
            viewModel = (BrowseViewModel) state.getSerializable(VIEW_MODEL);
            lastRequest = (BrowseCatalogueRequest) state.getSerializable(CAPTURE_LAST_REQUEST);
            scrollToId = state.getLong(CAPTURE_SCROLL_ID);
        }

        if (viewMode == 0)
            viewMode = R.id.btn_view_grid;

        // Results belong to the wishlist session, whose list name and device id seed a new view
        // model.
        this.session = SessionManager.instance.wishlist;

        if (viewModel == null) {
            viewModel = new BrowseViewModel();
            viewModel.list = session.listName;
            viewModel.deviceId = session.getDeviceID();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wishlist, container, false);

        // Each child of this container is a view mode toggle whose id is the mode it selects.
        viewModeContainer = (LinearLayout) view.findViewById(R.id.view_mode_container);

        for (int i = 0; i < viewModeContainer.getChildCount(); i++) {
            View child = viewModeContainer.getChildAt(i);

            child.setOnClickListener(viewModeClickListener);
        }

        TextView txtCount = (TextView) view.findViewById(R.id.txt_count);

        columnCount = getResources().getInteger(R.integer.num_columns_browse);

        // Adapter for list
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        // A grid layout is always used; list mode is produced by giving each item the full span in
        // refreshView.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), columnCount);
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setHasFixedSize(true);

        contactMenu = (FloatingActionMenu) view.findViewById(R.id.btn_contact);
        // Closing the menu also clears selectedAdvert, so ContactClickListener ignores taps until
        // an advert is chosen again.
        contactMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean visible) {
                if (visible)
                    contactMenu.setVisibility(View.VISIBLE);
                else {
                    selectedAdvert = null;
                    contactMenu.setVisibility(View.GONE);
                }
            }
        });
        contactMenu.setMenuButtonVisibilityInMenu(false);

        // One listener serves all three contact actions and tells them apart by view id.
        ContactClickListener contactListener = new ContactClickListener(this);

        view.findViewById(R.id.action_email).setOnClickListener(contactListener);
        view.findViewById(R.id.action_call).setOnClickListener(contactListener);
        view.findViewById(R.id.action_show_location).setOnClickListener(contactListener);

        view.findViewById(R.id.txt_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final b.b.q.x popupMenu = new b.b.q.x(getActivity(), v);

                popupMenu.a(R.menu.menu_feed_sort);

                Menu menu = popupMenu.b_4;
                // An exclusive checkable group, so only the current sort shows as checked.
                menu.setGroupCheckable(R.id.feed_sort_group, true, true);

                menu.findItem(viewModel.getSortMenuId()).setChecked(true);

                // The nearest sort is hidden unless viewModel.isLocationOnly() returns true.
                if (!viewModel.isLocationOnly())
                    popupMenu.b_4.findItem(R.id.sort_nearest).setVisible(false);

                popupMenu.d = new b.b.q.x.b_2() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Picking the sort already in use returns false and reloads nothing.
                        // Otherwise the view model's sort changes, and loadResults decides against
                        // lastRequest whether to restart.
                        if (viewModel.getSortMenuId() != item.getItemId()) {
                            viewModel.setSortFromMenuId(item.getItemId());

                            loadResults();
                            refreshView();

                            return true;
                        }

                        return false;
                    }
                };

                popupMenu.c.d();
            }
        });

        TextView refine = (TextView) view.findViewById(R.id.txt_refine);

        refine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refining is ignored until the first response has arrived.
                if (response == null || viewModel == null)
                    return;

                FilterDialog dialog = new FilterDialog();

                Bundle args = new Bundle();
                // The dialog works on a clone registered in BrowseSessionStore. This fragment's
                // view model only changes when the result arrives in onActivityResult.
                args.putSerializable(VIEW_MODEL_ID_EXTRA, BrowseSessionStore.getInstance().addViewModel(viewModel.clone()));
                dialog.setArguments(args);

                // Setting the target fragment and request code routes the dialog's result back to
                // onActivityResult.
                dialog.setTargetFragment(BrowseFragment.this, FILTER_REQUEST_CODE);

                BaseActivity activity = getBaseActivity();
                activity.showFragment(dialog, "FilterDialog");

                b.l.a.p ft = ((BaseActivity) getActivity()).getSupportFragmentManager().a();
                ft.a("FilterDialog");

                // Create and show the dialog.
                dialog.show(ft, "FilterDialog");
            }
        });

        return view;
    }

    /**
     * Items are Adverts, a String message for an empty result, or an Integer layout id for the
     * trailing loading cell.
     */
    public class FeedAdapter extends BaseListAdapter {

        // Outer fragment, used by the listener classes
        public final BrowseFragment fragment = BrowseFragment.this;

        public List<Object> items;
        public int viewMode;

        public FeedAdapter() {
            // Stable ids come from advert ids; onSaveInstanceState and refreshView rely on them to
            // save and restore the scroll item.
            setHasStableIds(true);

            reloadItems();
        }

        @Override
        public List<Object> getItemList() {
            return items;
        }

        public final void reloadItems() {
            // Switching between list and grid views
            this.viewMode = BrowseFragment.this.viewMode;
            this.items = new ArrayList<>();

            if (BrowseFragment.this.response != null) {

                // An empty page with no load running gets one message cell instead of adverts.
                if (BrowseFragment.this.response.getAdverts().size() > 0)
                    this.items.addAll(BrowseFragment.this.response.getAdverts());
                else if (!isLoading()) {
                    BrowseCatalogueRequest currentRequest = new BrowseCatalogueRequest();

                    if (lastRequest != null)
                        currentRequest.setList(lastRequest.list).setDevice_id(lastRequest.device_id);

                    // A request holding only the list and device id of lastRequest is compared
                    // with it. If they match, no filters are set and the wishlist itself is empty;
                    // otherwise the filters exclude everything.
                    if (BrowseViewModel.isSameRequest(lastRequest, currentRequest))
                        this.items.add(getString(R.string.empty_wishlist_result));
                    else
                        this.items.add(getString(R.string.empty_filter_result));
                }
            }

            // Add a loading cell
            this.items.add(R.layout.cell_loading);

            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {

            Object item = getItem(position);

            // Special case for advert
            if (item instanceof Advert)
                return ((Advert) item).getId();

            // Non-advert items such as the message string or the loading layout id use their hash
            // code.
            return item.hashCode();
        }

        @Override
        public int getItemViewType(int position) {

            Object item = getItem(position);

            // The Integer item for the loading cell is its own view type.
            if (item instanceof Integer)
                return (Integer) item;

            // Adverts become cards in any mode but grid, and grid cells in any mode but list; any
            // other item falls back to an empty cell.
            if (item instanceof Advert && viewMode != R.id.btn_view_grid)
                return R.layout.item_feed_card;

            if (item instanceof Advert && viewMode != R.id.btn_view_list)
                return R.layout.grid_item_feed;

            return R.layout.cell_empty;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ListViewHolder holder = new ListViewHolder(parent, viewType);

            if (viewType == R.layout.cell_simple_2_line) {
                // Add a background to provide tappable feedback
                holder.itemView.setBackgroundResource(R.drawable.card_background_with_states);

                // Attach the listener to the parent click
                holder.itemView.setTag(holder);
                // The holder was stored as the view's tag just above, which CardClickListener
                // reads to find the clicked position.
                holder.itemView.setOnClickListener(new CardClickListener(this));

            } else if (viewType == R.layout.item_feed_card || viewType == R.layout.grid_item_feed) {
                // Add long press handlers to the tap area views
                View.OnLongClickListener handler = AdvertViews::showLongClickHint;

                c.b.b_2 likeHelper = holder.getHelper();
                likeHelper.c(R.id.btn_like);
                likeHelper.a(handler);

                c.b.b_2 shareHelper = holder.getHelper();
                shareHelper.c(R.id.btn_share);
                shareHelper.a(handler);

                if (viewType == R.layout.grid_item_feed) {
                    c.b.b_2 cartHelper = holder.getHelper();
                    cartHelper.c(R.id.cart_btn);
                    cartHelper.a(handler);

                    c.b.b_2 enquireHelper = holder.getHelper();
                    enquireHelper.c(R.id.enquire_btn);
                    enquireHelper.a(handler);
                }
            }
            
            return holder;
        }
        

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            ListViewHolder vh = (ListViewHolder) holder;

            Object item = getItem(position);

            if (item instanceof Advert) {
                final Advert advert = (Advert) item;

                // Tapping the card opens the advert
                View root = vh.itemView;
                // Tapping anywhere on the card opens the product detail screen for this advert.
                root.setOnClickListener(new OpenAdvertListener(this, advert));

                TextView price = (TextView) vh.itemView.findViewById(R.id.card_price);

                vh.getItemViewType();

                AdvertViews.bindPrice(price, advert);

                // Labelling
                if (advert.isFeatured()){

                    // Brought to front so the featured label draws above the other views in the
                    // card.
                    TextView featured = (TextView) root.findViewById(R.id.featured);
                    featured.setVisibility(View.VISIBLE);
                    featured.bringToFront();
                } else {
                    c.b.b_2 featuredHelper = vh.getHelper();
                    featuredHelper.c(R.id.featured);
                    featuredHelper.g(View.GONE);
                }

                c.b.b_2 nameHelper = vh.getHelper();
                nameHelper.c(R.id.card_item_name);
                nameHelper.a(advert.getTitle());

                c.b.b_2 categoryHelper = vh.getHelper();
                categoryHelper.c(R.id.card_item_category);
                categoryHelper.a("In " + advert.getTaxonTitle());

                c.b.b_2 storeHelper = vh.getHelper();
                storeHelper.c(R.id.card_item_store);
                storeHelper.a(advert.getSellerName());

                // Holders are recycled, so each branch sets both the cart and enquire buttons.
                // In-app purchases get the cart button with CartClickListener; other adverts get
                // the enquire button with ShowLocationClickListener.
                if(advert.canBuyInApp()) {
                    c.b.b_2 cartHelper = vh.getHelper();
                    cartHelper.c(R.id.cart_btn);
                    cartHelper.g(View.VISIBLE);
                    CartClickListener cartListener = new CartClickListener(this, advert);
                    View cartButton = cartHelper.d;
                    if (cartButton != null)
                        cartButton.setOnClickListener(cartListener);

                    c.b.b_2 enquireHelper = vh.getHelper();
                    enquireHelper.c(R.id.enquire_btn);
                    enquireHelper.g(View.GONE);
                    enquireHelper.a((View.OnClickListener) null);
                } else {
                    c.b.b_2 cartHelper = vh.getHelper();
                    cartHelper.c(R.id.cart_btn);
                    cartHelper.g(View.GONE);
                    cartHelper.a((View.OnClickListener) null);

                    c.b.b_2 enquireHelper = vh.getHelper();
                    enquireHelper.c(R.id.enquire_btn);
                    enquireHelper.g(View.VISIBLE);
                    ShowLocationClickListener enquireListener = new ShowLocationClickListener(this, advert);
                    View enquireButton = enquireHelper.d;
                    if (enquireButton != null)
                        enquireButton.setOnClickListener(enquireListener);
                }

                String imageUrl = null;

                // The first image URL is used; with no images, imageUrl stays null.
                if (!FormatUtils.isEmpty(advert.getImageUrls()))
                    imageUrl = AdvertViews.resolveUrl(advert.getImageUrls().get(0));

                c.b.b_2 imageHelper = vh.getHelper();
                imageHelper.c(R.id.card_image);

                ImageView imageView = (ImageView) imageHelper.d;

                c.f.a.i<Drawable> imageRequest = c.f.a.c_2.d(getContext()).a(imageUrl);
                imageRequest.a(new c.f.a.r.e_2().d());
                imageRequest.a(c.f.a.n.o.d.c_2.c());
                imageRequest.a(imageView);

                // Grid versus list
                int viewMode = BrowseFragment.this.viewMode;

                c.b.b_2 likeHelper = vh.getHelper();
                likeHelper.c(R.id.btn_like);
                ImageView like = (ImageView) likeHelper.d;
                // Every advert in this list has its like button shown activated, with a
                // WishlistClickListener attached.
                like.setActivated(true);
                like.setOnClickListener(new WishlistClickListener(this, advert));

                // Add the share function
                c.b.b_2 shareHelper = vh.getHelper();
                shareHelper.c(R.id.btn_share);
                ShareAdvertListener shareListener = new ShareAdvertListener(this, advert);
                View share = shareHelper.d;
                if (share != null)
                    share.setOnClickListener(shareListener);

            } else if (item instanceof String) {
                c.b.b_2 textHelper = vh.getHelper();
                textHelper.c(R.id.text1);
                textHelper.a((String) item);
            } else {
                if (vh.getItemViewType()  == R.layout.cell_loading) {
                    // Posting runs the refresh after the current layout pass, not during binding.
                    BrowseFragment.this.recyclerView.post(new RefreshRunnable(this));

                    // The spinner shows only while a request is in flight; otherwise the cell
                    // keeps its space but stays invisible.
                    if (pendingRequest != null) {


                        vh.itemView.setVisibility(View.VISIBLE);

                    } else
                        vh.itemView.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    @Override
    public void onRequestSuccess(IonHelper.PendingRequest<?> request, c.l.b.v<?> message) {

        super.onRequestSuccess(request, message);

    }


    // Save the view model, view mode, last request and scroll position
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // A clone is saved, with facets, seller filter and sellers left out; sellers becomes an
        // empty list rather than null.
        BrowseViewModel copy = viewModel == null ? null : viewModel.clone();

        if (copy != null) {
            copy.facets = null;

            // Clear
            copy.sellers = new ArrayList<>();
            copy.sellerFilter = null;
        }

        outState.putSerializable(VIEW_MODEL, copy);

        outState.putInt(CAPTURE_VIEW_MODE, viewMode);
        outState.putSerializable(CAPTURE_LAST_REQUEST, lastRequest);

        if (recyclerView != null) {
            // Use the active item
            int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).R();

            // A negative position means no item is available, so no scroll id is saved.
            if (position >= 0) {

                // The item's stable id is saved rather than its position, because positions can
                // shift once the list reloads.
                scrollToId = recyclerView.getAdapter().getItemId(position);

                String saveMessage = "Save id " + scrollToId + " at position " + position;

                outState.putLong(CAPTURE_SCROLL_ID, scrollToId);
            }
        }
    }

    @Override
    public void onRequestStarted(IonHelper.PendingRequest<?> request) {

        super.onRequestStarted(request);
    }

    /**
     * The detail screen receives the advert id and a DisableSubNav flag set to true.
     */
    public final void startProductDetail(Advert advert) {

        Intent intent = new Intent(getContext(), ProductDetailActivity.class);

        intent.putExtra("garvetro.advertID", advert.getId());
        intent.putExtra("DisableSubNav", true);

        startActivity(intent);
    }

}
