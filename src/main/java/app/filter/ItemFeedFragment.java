/*
 * Shows catalogue results from the mobile API as a list, grid or map, and loads more pages as the
 * user scrolls. loadCatalogue turns the BrowseViewModel into a request, CatalogueCallback merges
 * each page into browseResponse, and updateContent redraws the title, counts, adapter items or map
 * markers from that state. refreshLayout switches the content area between one RecyclerView and a
 * child SupportMapFragment whenever viewMode changes; it reads getView(), so it can run only once
 * the view exists. Filters are edited in a FilterDialog, whose result comes back through
 * onActivityResult with a view model handed over via BrowseSessionStore. For a single seller, a
 * header is added and the seller is loaded separately through SellerCallback.
 */
package app.filter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.b.q.x;
import b.l.a.p;

import c.f.a.c_2;
import c.f.a.i;
import c.l.b.v;
import app.base.BaseFragment2;
import app.util.AdvertViews;
import app.util.FieldBinder;
import app.util.FormatUtils;
import app.ui.widget.fab.CommonUtils;
import app.session.SessionManager;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;

import com.ixdanor.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.appsapi.mobile.BrowseCatalogueResponse;
import com.garvetro.appsapi.mobile.Facets;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.Seller;
import com.garvetro.network.IonHelper;
import com.garvetro.ui.views.fab.FloatingActionMenu;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Displays a feed of items as a list, grid or map
 *
 * Pass in a {@link BrowseViewModel} to filter the response. <br/>
 * This view model will be updated with the response from the server.
 */
public class ItemFeedFragment extends BaseFragment2 implements c.k.a.a.l.b_2.c_2 {

    /**
     * Id of the selected view-mode button (list, grid or map). Zero means unset, and onCreate
     * replaces it with defaultViewMode.
     */
    public int viewMode;
    /**
     * Last list or grid mode, restored when leaving the map. The click handlers here store it only
     * when the current mode is neither the map nor zero.
     */
    public int defaultViewMode = R.id.btn_view_list;
    /**
     * Grid column count read from resources; list cells span all of them and grid cells span one.
     */
    public int numColumns;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public ViewGroup feedContent;
    public FloatingActionMenu contactMenu;

    public LinearLayout viewModeContainer;

    public String interimTitle;

    /**
     * When set, the filter bar is hidden and the refine click never opens the filter dialog.
     */
    public boolean disableFilter;
    /**
     * True when the arguments carried a prebuilt response; onResume then does not reload just
     * because the view model's request differs from lastRequest.
     */
    public boolean hasBrowseResponse;
    /**
     * Keyed by advert id, while the single seller's own marker uses the negated seller id, so only
     * positive keys belong to adverts. The map is emptied whenever the map itself is discarded or
     * replaced.
     */
    public Map<Long, c.k.a.a.l.i.b_2> markers = new HashMap<>();

    public BrowseViewModel viewModel;
    public BrowseCatalogueResponse browseResponse;
    /**
     * Request whose results are in browseResponse; its page number drives paging. Null makes the
     * next load restart at page 1.
     */
    public RequestDtos.BrowseCatalogueRequest lastRequest;
    /**
     * Request in flight: set by loadCatalogue and cleared by CatalogueCallback on success. While
     * it is non-null the loading cell is visible and onResume starts no other load.
     */
    public RequestDtos.BrowseCatalogueRequest pendingRequest;
    /**
     * Advert id to scroll back to after the list is rebuilt, taken from saved state; updateContent
     * resets it to zero after one attempt.
     */
    public long scrollToId;
    public c.k.a.a.l.b_2 map;
    public Advert selectedAdvert;
    /**
     * Camera kept across layout switches, so returning to the map restores it instead of fitting
     * the markers' bounds.
     */
    public CameraPosition cameraPosition;

    public boolean showsFilterMenu() {
        return true;
    }

    public View.OnClickListener viewModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the mode that is already selected does nothing. Switching to the map also
            // requests the seller address before the layout is rebuilt.
            if (v.getId() != viewMode) {
                // Only store the last view mode if it's a list or grid.
                if (viewMode != R.id.btn_view_map && viewMode != 0) {
                    defaultViewMode = viewMode;
                }

                viewMode = v.getId();
                if (viewMode == R.id.btn_view_map) {
                    requestSellerAddress();
                }
                refreshLayout();
            }
        }
    };

    /**
     * Pull-to-refresh is ignored in map mode. Clearing lastRequest makes loadCatalogue treat the
     * request as new, so it drops the current results and starts again at page 1. Returns false
     * either way.
     */
    @Override
    public boolean refresh() {
        if (viewMode != R.id.btn_view_map) {
            lastRequest = null;
            loadCatalogue();
            updateContent();
        }
        return false;
    }

    @Override
    public IonHelper createApiHelper() {
        // Each call builds a new helper pointed at the mobile API base path.
        IonHelper b = super.createApiHelper();
        b.basePath = "/api/mobile";
        return b;
    }

    @Override
    public void onLoadingStateChanged() {
        super.onLoadingStateChanged();
        if (swipeRefresh != null) {
            // Posting delays the check until after the current event. The second null check covers
            // the view being destroyed in between. The spinner is only stopped here, never
            // started.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefresh != null && !isLoading()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            });
        }
    }

    /**
     * Compares the view model's request with lastRequest to choose between restart, next page and
     * first load. Example: lastRequest is on page 2 with the same filters and results are present,
     * so page 3 is sent and CatalogueCallback appends it. If the sort is changed instead, the
     * requests differ, so page 1 is sent and the old results are replaced.
     */
    public final void loadCatalogue() {
        RequestDtos.BrowseCatalogueRequest newRequest = viewModel.buildRequest();
        boolean restart = !BrowseViewModel.isSameRequest(newRequest, lastRequest);

        if (restart) {
            // Reset current data
            if (browseResponse != null) {
                // Drop the interim title once a response has been shown.
                interimTitle = null;
            }

            // Without browseResponse, the next updateContent shows only the loading cell until
            // page 1 arrives.
            browseResponse = null;
            lastRequest = null;
            newRequest.setPage(1);
        } else if (browseResponse != null) {
            // Perform a "paged" action
            // Exclude taxons from the next page once nested taxons are known
            newRequest.setPage(lastRequest.getPage() + 1);
            newRequest.setExcludeTaxons(viewModel.facets != null && viewModel.facets.getNestedTaxons() != null);
        } else {
            // Initial request; start on page 1
            newRequest.setPage(1);
        }

        // Set before sending so that the loading cell shows and onResume does not start a second
        // load.
        pendingRequest = newRequest;

        IonHelper helper = createApiHelper();
        // The callback carries the restart flag and this exact request object, so the reply is
        // merged against the request that produced it, even if the view model has changed since.
        helper.get(getIonBuilder(), newRequest).execute()
                .a(new CatalogueCallback(this, restart, newRequest));
    }

    /**
     * Requests the address of the view model's seller; it is called each time map mode is entered.
     * No callback is attached here.
     */
    public final void requestSellerAddress() {
        RequestDtos.ShowSellerAddressRequest showRequest = new RequestDtos.ShowSellerAddressRequest();
        showRequest.seller_id = viewModel.getSellerId();
        createApiHelper().get(getIonBuilder(), showRequest).execute();
    }

    /**
     * Callers treat a null result as no map being present, as in list and grid modes.
     */
    public final SupportMapFragment getMapFragment() {
        return (SupportMapFragment) getChildFragmentManager().a(R.id.feed_content);
    }

    public final void refreshLayout() {
        // The camera is saved before the map can be discarded, so a later return to the map
        // restores it.
        if (map != null && map.a() != null) {
            cameraPosition = map.a();
        }

        contactMenu.setVisibility(View.GONE);

        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View header = getView().findViewById(R.id.cell_header_seller_info);
        ViewGroup appBarLayout = (ViewGroup) getView().findViewById(R.id.bar);

        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) appBarLayout.getLayoutParams();

        switch (viewMode) {
            case R.id.btn_view_list:
            case R.id.btn_view_grid:
                // List and grid use the scroll and enter-always flags, so the filter bar slides
                // away with the content. Map mode sets zero so the bar stays in place.
                params.a = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS;
                // Leaving the map drops its fragment, if any, and forgets map and markers.
                // Entering the map again therefore starts with an empty marker set and counts as
                // an initial load.
                SupportMapFragment mapFragment = getMapFragment();
                if (mapFragment != null) {
                    p fragmentTransaction = getChildFragmentManager().a();
                    fragmentTransaction.c(mapFragment);
                    fragmentTransaction.a();
                }
                map = null;
                markers.clear();

                // The RecyclerView is built only once. Switching between list and grid keeps it;
                // only the adapter's items and the per-cell column counts change, via
                // updateContent.
                if (recyclerView == null) {
                    feedContent.removeAllViews();
                    ViewGroup feedView = (ViewGroup) inflater.inflate(R.layout.item_feed_recycler_view, null);
                    feedContent.addView(feedView);

                    numColumns = getResources().getInteger(R.integer.num_columns_browse);
                    recyclerView = (RecyclerView) feedView.findViewById(R.id.recyclerview);

                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) feedView.findViewById(R.id.swipe_refresh);
                    swipeRefresh = swipeRefreshLayout;
                    swipeRefreshLayout.setColorSchemeColors(AdvertViews.getColorScheme());
                    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.h() {
                        @Override
                        public void a() {
                            refresh();

                        }
                    });

                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), numColumns, LinearLayoutManager.VERTICAL, false);
                    // Returns numColumns for every position in list mode or while no adapter is
                    // set, and 1 in any other mode. Example: with 2 columns, a list cell counts 2
                    // and each grid cell, including the loading cell, counts 1.
                    layoutManager.a(new GridLayoutManager.b_2() {
                        @Override
                        public int a(int position) {
                            if (recyclerView != null && recyclerView.getAdapter() != null) {
                                FeedAdapter adapter = (FeedAdapter) recyclerView.getAdapter();
                                switch (adapter.viewMode) {
                                    case R.id.btn_view_list:
                                        return numColumns;
                                    default:
                                        return 1;
                                }
                            } else {
                                return numColumns;
                            }
                        }
                    });

                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setHasFixedSize(true);
                }
                break;
            case R.id.btn_view_map:
                // Map mode drops the list views before feed_content is reused for the map
                // fragment. With recyclerView set to null, a later switch back rebuilds the list
                // from scratch.
                params.a = 0;
                recyclerView = null;
                swipeRefresh = null;
                feedContent.removeAllViews();

                SupportMapFragment fragment = new SupportMapFragment();
                p transaction = getChildFragmentManager().a();
                transaction.a(R.id.feed_content, fragment, getTag() + "_map");
                transaction.a();
                // The listener compares the map it receives with the stored one. Only a different
                // instance clears markers, is stored, gets this fragment passed to it and triggers
                // updateContent; that pass counts as an initial load because markers is empty.
                fragment.a(new c.k.a.a.l.d_2() {
                    @Override
                    public void a(c.k.a.a.l.b_2 readyMap) {
                        if (map != readyMap) {
                            markers.clear();
                            map = readyMap;
                            map.a(ItemFeedFragment.this);
                            updateContent();
                        }
                    }
                });
                break;
        }

        appBarLayout.setLayoutParams(params);

        // A seller header is inflated only when a seller id is set and the view has no header yet.
        if (!FormatUtils.isZero(viewModel.getSellerId())) {
            if (header == null) {
                inflater.inflate(R.layout.cell_header_seller_info, appBarLayout, true);
                header = appBarLayout.findViewById(R.id.cell_header_seller_info);

                header.findViewById(R.id.mapToggle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header toggle switches between the map and the saved list or grid
                        // mode. A private seller, or one without coordinates, can only leave the
                        // map through it, never enter. Nothing happens while the view model has no
                        // seller.
                        Seller seller = viewModel.seller;
                        if (seller != null) {
                            int newMode;
                            if ("private".equals(seller.getType()) || seller.getLatLng() == null) {
                                newMode = viewMode == R.id.btn_view_map ? defaultViewMode : viewMode;
                            } else {
                                newMode = viewMode == R.id.btn_view_map ? defaultViewMode : R.id.btn_view_map;
                            }

                            if (newMode != viewMode) {
                                // Only store the last view mode if it's a list or grid.
                                if (viewMode != R.id.btn_view_map && viewMode != 0) {
                                    defaultViewMode = viewMode;
                                }

                                viewMode = newMode;
                                if (viewMode == R.id.btn_view_map) {
                                    requestSellerAddress();
                                }
                                refreshLayout();
                            }
                        }
                    }
                });
            }
        }

        if (header != null) {

            View arrow = header.findViewById(R.id.drawer_arrow);
            // The arrow turns to 90 degrees in map mode and back to 0 otherwise. It animates over
            // half a second only when its angle differs, so repeated calls do not restart the
            // animation.
            float newRotation = viewMode == R.id.btn_view_map ? 90 : 0;

            if (arrow.getRotation() != newRotation) {

                ObjectAnimator anim = ObjectAnimator.ofFloat(arrow, "rotation", newRotation);
                anim.setDuration(500);
                anim.start();
            }
        }

        updateContent();
    }

    /**
     * Redraws everything derived from state: the title, the list or markers, the result count, the
     * filter label, the mode buttons and the seller header. It returns at once when the fragment
     * has no view or activity, so replies that arrive after the view is destroyed do nothing.
     */
    public final void updateContent() {
        if (getView() == null || getActivity() == null) {
            return;
        }

        // Title
        String title = getString(R.string.shop_tab_title);
        Seller seller = viewModel.seller;

        // Title order: a loaded seller's first name (private) or business name; then interimTitle;
        // then the taxon matching taxonSlug in the facets; then the query; otherwise the shop tab
        // title.
        if (seller != null && !seller.isLoadingPlaceholder()) {
            // Show seller name
            if (seller.isPrivate()) {
                title = seller.getFirstName();
            } else {
                title = seller.getBusinessName();
            }
        } else {
            if (interimTitle == null) {
                if (viewModel != null) {
                    Facets facets = viewModel.facets;
                    Facets.Taxon taxon = null;
                    if (facets != null && viewModel.taxonSlug != null) {
                        taxon = facets.findTaxon(viewModel.taxonSlug);
                    }

                    if (taxon != null) {
                        // Show category name
                        title = taxon.toString();
                    } else if (viewModel.query != null) {
                        // Show query string
                        title = viewModel.query;
                    }
                }
            } else {
                title = interimTitle;
            }
        }

        if (title != null) {
            getBaseActivity().getSupportActionBar().b(title);
        }

        int count;

        switch (viewMode) {
            case R.id.btn_view_grid:
            case R.id.btn_view_list:
                if (recyclerView != null) {
                    // Once an adapter exists, its items are rebuilt in place rather than replaced;
                    // a new FeedAdapter is set only the first time.
                    if (recyclerView.getAdapter() instanceof FeedAdapter) {
                        ((FeedAdapter) recyclerView.getAdapter()).rebuildItems();
                    } else {
                        recyclerView.setAdapter(new FeedAdapter());
                    }

                    // The count must exceed 1 because the loading cell is always present. The
                    // matching position is found by stable id and passed to the layout manager.
                    // Example: items [advert 7, advert 9, loading] with scrollToId 9 target
                    // position 1. scrollToId is cleared whether or not the advert was found.
                    if (scrollToId != 0 && browseResponse != null && recyclerView.getAdapter().getItemCount() > 1) {
                        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                            if (recyclerView.getAdapter().getItemId(i) == scrollToId) {
                                ((LinearLayoutManager)recyclerView.getLayoutManager()).f(i, 0);
                                break;
                            }
                        }

                        scrollToId = 0;
                    }
                }
                break;
            case R.id.btn_view_map:
                // Markers are compared with the current adverts: located adverts without a marker
                // get one, existing ones stay, and markers whose key is not collected in ids
                // during this pass are dropped. initialLoad is true only when no markers existed
                // before the pass, and only then does the camera move.
                if (browseResponse != null) {
                    List<Advert> adverts = browseResponse.getAdverts();
                    boolean initialLoad = markers.size() == 0;

                    if (map != null) {
                        List<Long> ids = new ArrayList<>();
                        LatLngBounds.a_2 boundsBuilder = new LatLngBounds.a_2();
                        // With a seller id set, the loop stops at the first located advert that
                        // already has a marker, or at the first one it adds. That one marker
                        // carries the seller name, plus the seller's address once loaded. ids then
                        // holds only the adverts up to that point, so markers for later adverts
                        // are pruned below.
                        boolean isSingleSeller = !FormatUtils.isZero(viewModel.getSellerId());
                        Seller sellerInfo = viewModel.seller;

                        count = 0;
                        for (Advert advert : adverts) {
                            Long id = advert.getId();
                            ids.add(id);
                            if (isSingleSeller && markers.containsKey(id) && advert.getLatLng() != null) {
                                count++;
                                break;
                            }
                            if (!markers.containsKey(id) && advert.getLatLng() != null) {
                                boundsBuilder.a(advert.getLatLng());

                                MarkerOptions markerOptions = new MarkerOptions();

                                markerOptions.a(advert.getLatLng());

                                if (isSingleSeller) {
                                    markerOptions.c_4 = advert.getSellerName();
                                    if (sellerInfo != null && !sellerInfo.isLoadingPlaceholder()) {
                                        markerOptions.d = sellerInfo.getAddress();
                                    }
                                } else {
                                    // Markers for several sellers show the advert title and its
                                    // price, prefixed with "from " when the advert has several
                                    // price options.
                                    BigDecimal amount = advert.getActualPrice();

                                    String priceprefix = advert.hasMultipleActualPriceOptions() ? "from " : "";

                                    markerOptions.c_4 = advert.getTitle();
                                    markerOptions.d = new StringBuilder(priceprefix).append(FormatUtils.formatAmount(amount)).toString();
                                }

                                c.k.a.a.l.i.b_2 marker = map.a(markerOptions);

                                markers.put(id, marker);

                                count++;
                                if (isSingleSeller) {
                                    break;
                                }
                            }
                        }

                        // The seller's own marker appears only if no advert has a marker after
                        // this pass and the seller is public with a location.
                        if (isSingleSeller && count == 0 && sellerInfo != null && !sellerInfo.isLoadingPlaceholder()
                                && !sellerInfo.isPrivate() && sellerInfo.getLatLng() != null) {
                            // Show a marker for the single seller
                            Long id = -sellerInfo.getId();
                            // Adding the seller key to ids keeps its marker through the pruning
                            // loop. The marker handler in this class looks up only positive keys,
                            // so this marker never opens a product.
                            ids.add(-sellerInfo.getId());
                            if (!markers.containsKey(id)) {
                                // Use negative ID for the seller.
                                boundsBuilder.a(sellerInfo.getLatLng());

                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.a(sellerInfo.getLatLng());
                                markerOptions.c_4 = sellerInfo.toString();
                                markerOptions.d = sellerInfo.getAddress();

                                c.k.a.a.l.i.b_2 marker = map.a(markerOptions);
                                markers.put(id, marker);
                            }
                        }

                        // Every marker whose key was not collected in this pass gets b() called
                        // and is dropped from markers. Example: markers {5, 8} and adverts [8, 11]
                        // leave 8, add 11 and drop 5.
                        Iterator<Map.Entry<Long, c.k.a.a.l.i.b_2>> it = markers.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<Long, c.k.a.a.l.i.b_2> entry = it.next();
                            if (!ids.contains(entry.getKey())) {
                                entry.getValue().b();
                                it.remove();
                            }
                        }

                        // A saved cameraPosition takes priority. Otherwise the bounds of the
                        // markers added in this pass are fitted by a MapFitBoundsRunnable posted
                        // to the map fragment's view, so it runs after the current pass.
                        if (initialLoad) {
                            try {
                                if (cameraPosition != null) {
                                    map.a(b.v.p.a(cameraPosition));
                                } else {
                                    LatLngBounds bounds = boundsBuilder.a();
                                    getMapFragment().getView().post(new MapFitBoundsRunnable(this, bounds));
                                }
                            } catch (Exception ex) {
                                Log.e("ItemFeedFragment", "Error moving camera", ex);
                            }
                        }
                    }
                }
        }

        // Count
        TextView txtCount = (TextView) getView().findViewById(R.id.txt_count);

        // The count is blank until a response exists. The plural suffix is empty only for exactly
        // one result: 1 has no suffix, while 0 or 3 get simple_plural.
        txtCount.setText(
                browseResponse == null ? "" :
                        getString(R.string.item_feed_count_format,
                                browseResponse.getResultCount(), browseResponse.getResultCount() == 1 ? "" : getString(R.string.simple_plural)));

        // Filter
        TextView txtFilter = (TextView) getView().findViewById(R.id.txt_refine);

        // The label is activated whenever the view model reports any filter. The number shown
        // counts kinds of filter, not values: two option values plus a max price count as 2. If
        // none of the nine checks match, the plain label is used.
        txtFilter.setActivated(!viewModel.isEmpty());

        if (!viewModel.isEmpty()) {
            int filterCount = 0;

            if (viewModel.optionValueIds.size() > 0) {
                filterCount++;
            }

            if (viewModel.productDbIds.size() > 0) {
                filterCount++;
            }

            if (viewModel.genders.size() > 0) {
                filterCount++;
            }

            if (viewModel.availability.size() > 0) {
                filterCount++;
            }

            if (viewModel.taxonSlug != null) {
                filterCount++;
            }

            if (viewModel.query != null) {
                filterCount++;
            }

            if (viewModel.minPrice != null) {
                filterCount++;
            }

            if (viewModel.maxPrice != null) {
                filterCount++;
            }

            if (viewModel.location != null) {
                filterCount++;
            }

            if (filterCount > 0) {
                txtFilter.setText(getString(R.string.menu_refine_format, filterCount));
            } else {
                txtFilter.setText(R.string.menu_refine);
            }
        } else {
            txtFilter.setText(R.string.menu_refine);
        }

        // Activates the mode button whose id equals viewMode and deactivates the others.
        for (int i = 0; i < viewModeContainer.getChildCount(); i++) {
            View child = viewModeContainer.getChildAt(i);
            child.setActivated(child.getId() == viewMode);
        }

        FieldBinder headerInfo = new FieldBinder(getView().findViewById(R.id.cell_header_seller_info));
        seller = viewModel.seller;
        // Header fields are bound only for a loaded seller; a missing or placeholder seller takes
        // the else branch.
        if (seller != null && !seller.isLoadingPlaceholder()) {
            headerInfo.g(View.VISIBLE);

            String imageUrl = AdvertViews.resolveUrl(seller.getCompanylogo());

            if (FormatUtils.isEmpty(imageUrl)) {
                headerInfo.c(R.id.sellerLogo);
                headerInfo.g(View.INVISIBLE);
                headerInfo.d(0);
            } else {
                i<Drawable> requestBuilder = c_2.a(this).a(imageUrl);
                requestBuilder.a(new c.f.a.r.e_2().d());
                headerInfo.c(R.id.sellerLogo);
                headerInfo.g(View.VISIBLE);
                requestBuilder.a((ImageView) headerInfo.d);
            }


            final boolean isPrivate = seller.isPrivate();
            // The header toggle and the map mode button appear only for a non-private seller with
            // coordinates.
            final boolean enableMapToggle = !isPrivate && seller.getLatLng() != null;
            headerInfo.c(R.id.sellerName);
            headerInfo.a(isPrivate
                            ? seller.getFirstName()
                            : seller.getBusinessName());
            headerInfo.c(R.id.storeType);
            headerInfo.a(FormatUtils.titleCase(seller.getType()));
            headerInfo.c(R.id.storeLocation);
            headerInfo.a(seller.getCity()
                    + ", " + seller.getRegion());

            headerInfo.c(R.id.mapToggle);
            headerInfo.g(enableMapToggle ? View.VISIBLE : View.GONE);
            viewModeContainer.findViewById(R.id.btn_view_map)
                    .setVisibility(enableMapToggle ? View.VISIBLE : View.GONE);

            // Falls back to the list when the map is no longer allowed. refreshLayout calls
            // updateContent again, which then sees list mode, so this runs at most once per pass.
            if (!enableMapToggle && viewMode == R.id.btn_view_map) {
                viewMode = R.id.btn_view_list;
                refreshLayout();
            }
        } else {
            headerInfo.g(View.GONE);
        }
    }

    /**
     * Handles the FilterDialog result, matched by the request code given in showFilterDialog. The
     * edited view model is removed from BrowseSessionStore by the id in the result and replaces
     * the current one. Nothing reloads when its request equals lastRequest.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102
                && resultCode == Activity.RESULT_OK) {

            viewModel = BrowseSessionStore.getInstance().removeViewModel(data.getStringExtra("garvetro.browseViewModelId"));
            RequestDtos.BrowseCatalogueRequest viewModelRequest = viewModel.buildRequest();

            if (!BrowseViewModel.isSameRequest(viewModelRequest, lastRequest)) {
                // The old seller id is read before lastRequest is cleared. Clearing it makes
                // loadCatalogue start again at page 1 instead of fetching the next page.
                Long lastSellerId = lastRequest == null ? null : lastRequest.getSeller_id();
                lastRequest = null;
                boolean recreateLayout = false;

                // A seller change discards every marker and the saved camera, which belonged to
                // the old results. It then fetches the seller if only a placeholder is present, or
                // leaves map mode when the known seller has no coordinates.
                if (!CommonUtils.objectsEqual(lastSellerId, viewModel.getSellerId())) {
                    // Seller
                    if (viewModel.getSellerId() != null) {
                        if (map != null) {
                            for (c.k.a.a.l.i.b_2 marker : markers.values()) {
                                marker.b();
                            }
                        }

                        markers.clear();
                        cameraPosition = null;

                        if (viewModel.seller.isLoadingPlaceholder()) {
                            loadSeller(viewModel.getSellerId());
                        } else {
                            if (viewModel.seller.getLatLng() == null && viewMode == R.id.btn_view_map) {
                                viewMode = R.id.btn_view_list;

                                recreateLayout = true;
                            }
                        }
                    }

                    View header = getView().findViewById(R.id.cell_header_seller_info);

                    // The layout is rebuilt when the presence of a seller id and of the header
                    // disagree, for example a seller id set with no header yet, so that
                    // refreshLayout can inflate the header.
                    if ((viewModel.getSellerId() == null) != (header == null)) {
                        recreateLayout = true;
                    }
                }

                if (recreateLayout) {
                    refreshLayout();
                }

                // Calling updateContent right after the restart shows the emptied list with its
                // loading cell while page 1 is fetched.
                loadCatalogue();
                updateContent();
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // disableFilter and hasBrowseResponse always come from the arguments, even when saved
        // state exists.
        if (getArguments() != null) {
            disableFilter = getArguments().getBoolean("disableFilter");
            hasBrowseResponse = getArguments().containsKey("browseCatalogueResponse");
        }

        // Saved state takes priority over the arguments when restoring the mode, title, view
        // model, response, last request and scroll target.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();

        if (bundle != null) {
            viewMode = bundle.getInt("mViewMode");
            interimTitle = bundle.getString("interimTitle");
            viewModel = (BrowseViewModel) bundle.getSerializable("garvetro.browseViewModel");
            browseResponse = (BrowseCatalogueResponse) bundle.getSerializable("browseCatalogueResponse");
            lastRequest = (RequestDtos.BrowseCatalogueRequest) bundle.getSerializable("mLastRequest");
            scrollToId = bundle.getLong("mScrollToId");
        }

        // With no mode saved, the fragment starts in defaultViewMode, which begins as the list
        // button.
        if (viewMode == 0) {
            viewMode = defaultViewMode;
        }

        // An empty view model stands in when none was supplied, so later code reads viewModel
        // without null checks.
        if (viewModel == null) {
            viewModel = new BrowseViewModel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the fixed views and their listeners. The content area itself is filled later by
        // refreshLayout, called from onViewCreated.
        final View view = inflater.inflate(R.layout.fragment_item_feed, container, false);

        ViewGroup contentRoot = (ViewGroup) view.findViewById(R.id.feed_content);
        feedContent = contentRoot;
        contactMenu = (FloatingActionMenu) view.findViewById(R.id.btn_contact);
        contactMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean menuVisible) {
                // Guards against a toggle arriving after onDestroyView cleared contactMenu.
                // Closing the menu also forgets selectedAdvert.
                if (contactMenu == null) {
                    return;
                }
                if (menuVisible) {
                    contactMenu.setVisibility(View.VISIBLE);
                } else {
                    selectedAdvert = null;
                    contactMenu.setVisibility(View.GONE);
                }
            }
        });
        contactMenu.setMenuButtonVisibilityInMenu(false);

        // One listener bound to this fragment serves the email, call and show-location actions.
        ContactActionClickListener listener = new ContactActionClickListener(this);
        view.findViewById(R.id.action_email).setOnClickListener(listener);
        view.findViewById(R.id.action_call).setOnClickListener(listener);
        view.findViewById(R.id.action_show_location).setOnClickListener(listener);

        if (disableFilter) {
            view.findViewById(R.id.bar).setVisibility(View.GONE);
        }

        viewModeContainer = (LinearLayout) view.findViewById(R.id.view_mode_container);
        for (int i = 0; i < viewModeContainer.getChildCount(); i++) {
            viewModeContainer.getChildAt(i).setOnClickListener(viewModeClickListener);
        }

        ((TextView) view.findViewById(R.id.txt_sort)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                x popupMenu = new x(getActivity(), view);
                popupMenu.a(R.menu.menu_feed_sort);
                Menu popup = popupMenu.b_4;
                popup.setGroupCheckable(R.id.feed_sort_group, true, true);
                MenuItem menuItem = popup.findItem(viewModel.getSortMenuId());
                menuItem.setChecked(true);
                // The nearest sort option stays visible only when the view model reports
                // location-only filtering.
                if (!viewModel.isLocationOnly()) {
                    MenuItem nearestItem = popupMenu.b_4.findItem(R.id.sort_nearest);
                    nearestItem.setVisible(false);
                }
                popupMenu.d = new x.b_2() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Picking the sort already selected returns false and does nothing. A new
                        // sort changes the request, so loadCatalogue restarts from page 1.
                        if (viewModel.getSortMenuId() != menuItem.getItemId()) {
                            viewModel.setSortFromMenuId(menuItem.getItemId());
                            loadCatalogue();
                            updateContent();
                            return true;
                        }

                        return false;
                    }
                };
                popupMenu.c.d();
            }
        });

        ((TextView) view.findViewById(R.id.txt_refine)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter opens only once results exist, and on a clone, so the current view
                // model changes only through an accepted result in onActivityResult.
                if (browseResponse != null && viewModel != null && !disableFilter) {
                    openFilter(viewModel.clone());
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops the map fragment and every view reference, so later replies find null views and
        // skip them. Map and markers are reset, so a recreated view starts with no leftover
        // markers.
        super.onDestroyView();

        SupportMapFragment fragment = getMapFragment();
        if (fragment != null) {
            p t = getChildFragmentManager().a();
            t.c(fragment);
            t.b();

            map = null;
            markers.clear();
        }

        SwipeRefreshLayout swipeRefreshLayout = swipeRefresh;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        swipeRefresh = null;
        recyclerView = null;
        feedContent = null;
        contactMenu = null;
        viewModeContainer = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // No new load starts while a request is in flight. Otherwise it loads when there are no
        // results, or when the view model's request differs from the one last served, unless the
        // arguments supplied a prebuilt response.
        if (pendingRequest == null) {
            // Reload if there is no response yet or the request no longer matches the view model
            if (browseResponse == null
                    || (!hasBrowseResponse && !BrowseViewModel.isSameRequest(lastRequest, viewModel.buildRequest()))) {
                loadCatalogue();
            }
        }

        // A seller still shown as a placeholder is fetched again on each resume; SellerCallback
        // applies the reply.
        if (!FormatUtils.isZero(viewModel.getSellerId()) && viewModel.seller.isLoadingPlaceholder()) {
            loadSeller(viewModel.getSellerId());
        }

        updateContent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // browseResponse is not saved, so after recreation onResume loads page 1 again, and the
        // saved scrollToId then points the rebuilt list back at the same advert.
        super.onSaveInstanceState(outState);

        BrowseViewModel _viewModel = null;
        if (viewModel != null) {
            // The saved copy is a clone with facets, sellers and sellerFilter cleared, so the live
            // view model keeps them.
            _viewModel = viewModel.clone();
            _viewModel.facets = null;
            _viewModel.sellers = new ArrayList<>();
            _viewModel.sellerFilter = null;
        }

        outState.putSerializable("garvetro.browseViewModel", _viewModel);
        outState.putInt("mViewMode", viewMode);
        outState.putString("interimTitle", interimTitle);
        outState.putSerializable("mLastRequest", lastRequest);

        if (recyclerView != null) {
            // Stored as a stable item id rather than a position, so updateContent can find the
            // same advert in the reloaded list. Negative positions are not saved.
            int scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).R();
            if (scrollPosition >= 0) {
                scrollToId = recyclerView.getAdapter().getItemId(scrollPosition);
                outState.putLong("mScrollToId", scrollToId);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // refreshLayout runs here because it needs getView(). On a fresh start from search with no
        // results yet, the filter dialog opens at once with a stored clone of the view model,
        // flagged isFromSearch.
        refreshLayout();

        if (savedInstanceState == null && getArguments().getBoolean("isFromSearch") && browseResponse == null) {
            Bundle extras = new Bundle();
            extras.putString("garvetro.browseViewModelId", BrowseSessionStore.getInstance().addViewModel(viewModel.clone()));
            extras.putBoolean("isFromSearch", true);
            showFilterDialog(extras);
        }
    }

    /**
     * A non-null slug is written onto the caller's own view model object. The title is kept as
     * interimTitle, which updateContent shows until a restart load drops it after results were
     * shown.
     */
    public static ItemFeedFragment newInstance(String title, String slug, BrowseViewModel viewModel) {
        ItemFeedFragment fragment = new ItemFeedFragment();
        Bundle args = new Bundle();
        args.putString("interimTitle", title);

        if (viewModel == null) {
            viewModel = new BrowseViewModel();
        }
        if (slug != null) {
            viewModel.taxonSlug = slug;
        }

        args.putSerializable("garvetro.browseViewModel", viewModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only an id travels in the extras; the model itself waits in BrowseSessionStore until
     * onActivityResult removes the edited copy by id.
     */
    public final void openFilter(BrowseViewModel filterModel) {
        Bundle extras = new Bundle();
        String viewModelId = BrowseSessionStore.getInstance().addViewModel(filterModel);
        extras.putString("garvetro.browseViewModelId", viewModelId);
        showFilterDialog(extras);
    }

    public final void showFilterDialog(Bundle extras) {
        // Create and show the dialog.
        FilterDialog newFragment = new FilterDialog();
        newFragment.setArguments(extras);

        // Set the target fragment to this fragment so we can get the result
        newFragment.setTargetFragment(this, 102);

        getBaseActivity().addFragment(newFragment, "FilterDialog");

        // Show the dialog
        p ft = getActivity().getSupportFragmentManager().a();
        ft.a("FilterDialog");
        newFragment.show(ft, "FilterDialog");
    }

    /**
     * The requested id travels with the callback, so a reply for a seller that is no longer
     * selected is ignored.
     */
    public final void loadSeller(final long sellerId) {
        createApiHelper().get(getIonBuilder(),
                new RequestDtos.SellerRequest().setSellerId(sellerId)).execute()
                .a(new SellerCallback(this, sellerId));
    }

    /**
     * Adapter over a flat item list: adverts, or a single message string when a finished load
     * found none, always followed by the loading layout id as the last item. Each rebuild copies
     * the fragment's viewMode, which picks card or grid layouts and the column counts.
     */
    public class FeedAdapter extends BaseListAdapter {
        public final ItemFeedFragment fragment = ItemFeedFragment.this;
        public List<Object> items;
        public int viewMode;

        public FeedAdapter() {
            setHasStableIds(true);
            rebuildItems();
        }

        @Override
        public List<Object> getItemList() {
            return items;
        }

        /**
         * Message priority: an active filter first, then a seller, then the generic text. Example:
         * a response with no adverts, no load running and a filter set gives [empty_filter_result
         * text, cell_loading]; no response at all gives just [cell_loading].
         */
        public final void rebuildItems() {
            viewMode = ItemFeedFragment.this.viewMode;
            items = new ArrayList<>();
            if (browseResponse != null) {
                if (browseResponse.getAdverts().size() > 0) {
                    items.addAll(browseResponse.getAdverts());
                } else if (!isLoading()) {
                    if (!viewModel.isEmpty()) {
                        // No adverts when browsing should mean a bad filter
                        items.add(getString(R.string.empty_filter_result));
                    } else if (!FormatUtils.isZero(viewModel.getSellerId())) {
                        // No adverts when browsing a seller means no adverts exist for this seller.
                        items.add(getString(R.string.empty_single_seller_result));
                    } else {
                        items.add(getString(R.string.empty_result));
                    }
                }
            }

            // The loading cell stays last; binding it posts the next-page load.
            items.add(R.layout.cell_loading);
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            Object item = getItem(position);
            if (item instanceof Advert) {
                return ((Advert)item).getId();
            } else {
                return item.hashCode();
            }
        }

        @Override
        public int getItemViewType(int position) {
            Object item = getItem(position);
            if (item instanceof Integer) {
                return (int) item;
            } else if (item instanceof Advert && viewMode != R.id.btn_view_grid) {
                return R.layout.item_feed_card;
            } else if (item instanceof Advert && viewMode != R.id.btn_view_list) {
                return R.layout.grid_item_feed;
            } else {
                return R.layout.cell_empty;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.a0 holder, int position) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            Object item = getItem(position);

            if (item instanceof Advert) {
                Advert advert = (Advert) item;

                View view = listViewHolder.itemView;
                view.setOnClickListener(new AdvertSelectListener(this, advert));

                TextView priceView = (TextView) listViewHolder.itemView
                        .findViewById(R.id.card_price);

                listViewHolder.getItemViewType();
                AdvertViews.bindPrice(priceView, advert);

                // Featured
                if (advert.isFeatured()) {
                    TextView featured = (TextView) view.findViewById(R.id.featured);
                    featured.setVisibility(View.VISIBLE);
                    featured.bringToFront();
                } else {
                    c.b.b_2 featured = listViewHolder.getHelper();
                    featured.c(R.id.featured);
                    featured.g(View.GONE);
                }

                // Name
                c.b.b_2 cardItemName = listViewHolder.getHelper();
                cardItemName.c(R.id.card_item_name);
                cardItemName.a(advert.getTitle());

                c.b.b_2 cardItemCategory = listViewHolder.getHelper();
                cardItemCategory.c(R.id.card_item_category);
                cardItemCategory.a(new StringBuilder("In ").append(advert.getTaxonTitle()).toString());

                c.b.b_2 cardItemStore = listViewHolder.getHelper();
                cardItemStore.c(R.id.card_item_store);
                cardItemStore.a(advert.getSellerName());

                // Adverts that can be bought in the app get the cart button, which opens details;
                // the others get the enquire button, which opens the location menu. Both branches
                // set both buttons because holders are reused across adverts.
                if (advert.canBuyInApp()) {
                    c.b.b_2 cartBtn = listViewHolder.getHelper();
                    cartBtn.c(R.id.cart_btn);
                    cartBtn.g(View.VISIBLE);
                    AdvertDetailsOpenListener listener = new AdvertDetailsOpenListener(this, advert);
                    View cartView = cartBtn.d;
                    if (cartView != null) {
                        cartView.setOnClickListener(listener);
                    }

                    c.b.b_2 enquireBtn = listViewHolder.getHelper();
                    enquireBtn.c(R.id.enquire_btn);
                    enquireBtn.g(View.GONE);
                    enquireBtn.a((View.OnClickListener) null);
                } else {
                    c.b.b_2 cartBtn = listViewHolder.getHelper();
                    cartBtn.c(R.id.cart_btn);
                    cartBtn.g(View.GONE);
                    cartBtn.a((View.OnClickListener) null);

                    c.b.b_2 enquireBtn = listViewHolder.getHelper();
                    enquireBtn.c(R.id.enquire_btn);
                    enquireBtn.g(View.VISIBLE);
                    ShowLocationMenuClickListener showLocationMenuClickListener = new ShowLocationMenuClickListener(this, advert);
                    View enquireView = enquireBtn.d;
                    if (enquireView != null) {
                        enquireView.setOnClickListener(showLocationMenuClickListener);
                    }
                }

                // Media
                String imageUrl = !FormatUtils.isEmpty(advert.getImageUrls())
                        ? AdvertViews.resolveUrl((String) advert.getImageUrls().get(0))
                        : null;

                c.b.b_2 cardImage = listViewHolder.getHelper();
                cardImage.c(R.id.card_image);
                ImageView vItemImage = (ImageView) cardImage.d;

                i<Drawable> requestBuilder = c_2.d(getContext())
                        .a(imageUrl);
                requestBuilder.a(new c.f.a.r.e_2().d());
                requestBuilder.a(c.f.a.n.o.d.c_2.c());
                requestBuilder.a(vItemImage);

                int viewMode = ItemFeedFragment.this.viewMode;
                c.b.b_2 likeBtn = listViewHolder.getHelper();
                likeBtn.c(R.id.btn_like);
                ImageView btnLike = (ImageView) likeBtn.d;
                // The like state reflects the session wishlist at bind time;
                // WishlistToggleListener handles later toggles.
                btnLike.setActivated(SessionManager.instance.wishlist.isInList(advert.getId()));
                btnLike.setOnClickListener(new WishlistToggleListener(this, advert));

                c.b.b_2 btnShare = listViewHolder.getHelper();
                btnShare.c(R.id.btn_share);
                ShareAdvertListener shareListener = new ShareAdvertListener(this, advert);
                View shareView = btnShare.d;
                if (shareView != null) {
                    shareView.setOnClickListener(shareListener);
                }
            } else if (item instanceof String) {
                // Typically no results
                c.b.b_2 textView = listViewHolder.getHelper();
                textView.c(R.id.text1);
                textView.a((String) item);
            } else if (listViewHolder.getItemViewType() == R.layout.cell_loading) {
                // Each bind of the loading cell posts a LoadMoreRunnable, which runs after the
                // current layout pass. The cell is visible only while pendingRequest is set.
                recyclerView.post(new LoadMoreRunnable(this));

                if (pendingRequest != null) {
                    listViewHolder.itemView.setVisibility(View.VISIBLE);
                } else {
                    listViewHolder.itemView.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public RecyclerView.a0 onCreateViewHolder(ViewGroup parent, int viewType) {
            // Listeners that do not depend on the advert are attached once per holder: long-click
            // hints on like and share, plus on cart and enquire in the grid layout.
            ListViewHolder holder = new ListViewHolder(parent, viewType);

            if (viewType == R.layout.cell_simple_2_line) {
                holder.itemView.setBackgroundResource(R.drawable.card_background_with_states);
                holder.itemView.setTag(holder);
                holder.itemView.setOnClickListener(new TagItemClickListener(this));
            } else if (viewType == R.layout.item_feed_card
                    || viewType == R.layout.grid_item_feed) {
                View.OnLongClickListener onLongClickListener = AdvertViews::showLongClickHint;

                c.b.b_2 btnLike = holder.getHelper();
                btnLike.c(R.id.btn_like);
                btnLike.a(onLongClickListener);
                c.b.b_2 btnShare = holder.getHelper();
                btnShare.c(R.id.btn_share);
                btnShare.a(onLongClickListener);

                if (viewType == R.layout.grid_item_feed) {
                    c.b.b_2 cartBtn = holder.getHelper();
                    cartBtn.c(R.id.cart_btn);
                    cartBtn.a(onLongClickListener);

                    c.b.b_2 enquireBtn = holder.getHelper();
                    enquireBtn.c(R.id.enquire_btn);
                    enquireBtn.a(onLongClickListener);
                }
            }

            return holder;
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
    public void a(c.k.a.a.l.i.b_2 marker) {
        // Runs only when no seller id is set. It finds the advert id for the given marker by a
        // linear scan of markers, then opens the product page for the advert in the current
        // response with that id. Keys of zero or below, including the negated seller key, open
        // nothing.
        if (FormatUtils.isZero(viewModel.getSellerId())) {
            long id = 0;
            for (Map.Entry<Long, c.k.a.a.l.i.b_2> entry : markers.entrySet()) {
                if (marker.equals(entry.getValue())) {
                    id = entry.getKey();
                    break;
                }
            }
            if (browseResponse != null && id > 0) {
                // Open the product page
                for (Advert advert : browseResponse.getAdverts()) {
                    if (advert.getId() == id) {
                        showProductDetail(advert);
                        break;
                    }
                }
            }
        }
    }

    public final void showProductDetail(Advert advert) {
        Fragment fragment = ProductDetailFragment.newInstance(advert.getId());
        // Sub-navigation is disabled on the detail page when the feed shows a single seller. The
        // fragment tag includes the advert id.
        fragment.getArguments().putBoolean("DisableSubNav", !FormatUtils.isZero(viewModel.getSellerId()));
        getBaseActivity().showFragment(0, fragment, new StringBuilder("ProductDetailFragment_").append(advert.getId()).toString());
    }

    public static void openProductDetail(ItemFeedFragment fragment, Advert advert) {
        fragment.showProductDetail(advert);
    }

}
