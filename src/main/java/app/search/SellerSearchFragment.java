/*
 * Shows the sellers from a browse-sellers request either as a RecyclerView list or as markers on a
 * Google map, switched by the view-mode buttons. onResume sends the request while no response is
 * held and nothing is loading. SellersCallback stores the response and calls refreshContent.
 * updateViewMode rebuilds the content area for the chosen mode and then also calls refreshContent.
 * The response, the mode, the marker table and the saved camera position are shared fields read by
 * the adapter, the map callbacks and the lifecycle methods. Only the mode and the search
 * parameters go into saved state.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment2;
import app.filter.BrowseViewModel;
import app.filter.ItemFeedFragment;
import app.filter.SellerSearchParams;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;
import app.util.FormatUtils;

import b.l.a.p;

import c.k.a.a.l.b_2;
import c.k.a.a.l.d_2;

import com.ixdanor.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.appsapi.mobile.BrowseSellersResponse;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.Seller;
import com.garvetro.network.IonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shows seller search results either as a list or as markers on a map.
 */
public class SellerSearchFragment extends BaseFragment2 implements b_2.a_2, b_2.c_2 {

    public View rootView;
    /**
     * {@link RecyclerView} for seller list
     */
    public RecyclerView recyclerView;

    /**
     * Search parameters restored in onCreate from the arguments or saved state; onResume builds
     * the request from it without a null check, so it must be set before the fragment resumes.
     */
    public SellerSearchParams viewModel;

    public LinearLayout viewModeContainer;
    public ViewGroup contentContainer;
    /**
     * Map delivered by the SupportMapFragment callback; it is null in list mode and until that
     * callback runs, so code that uses the map checks it first.
     */
    public b_2 map;
    /**
     * Last CameraPosition read from the map in updateViewMode or onPause; refreshContent reapplies
     * it, instead of fitting the bounds, when markers are first placed.
     */
    public CameraPosition cameraPosition;
    public TextView countText;

    /**
     * Id of the selected mode button, R.id.btn_view_list or R.id.btn_view_map; 0 means unset and
     * becomes the list mode in onCreate.
     */
    public int viewMode;

    public RequestDtos.BrowseSellersRequest lastRequest;

    /**
     * Latest loaded sellers; null until the first request succeeds, and then refreshContent only
     * updates the mode buttons.
     */
    public BrowseSellersResponse response;
    /** Switches the view mode to the id of the clicked button */
    public View.OnClickListener viewModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicking the button that is already selected does nothing, so the content area is
            // not rebuilt needlessly.
            if (view.getId() != viewMode) {
                viewMode = view.getId();
                updateViewMode();
            }
        }
    };

    /**
     * Adapter whose items are either the response's sellers or a single empty-result string;
     * getItemViewType picks the row layout for each item.
     */
    public class SellerAdapter extends BaseListAdapter {
        public List<Object> items;

        public SellerAdapter() {
            // Ids come from getItemId: seller ids for sellers, hash codes for anything else.
            setHasStableIds(true);
            reloadItems();
        }

        @Override
        public List<Object> getItemList() {
            return items;
        }

        /**
         * Rebuilds the items from the current response: all sellers if there are any, the
         * empty-result message only if the response is empty and nothing is loading, and no items
         * while response is null. For example, an empty response that arrives while loading gives
         * an empty list rather than the message.
         */
        public final void reloadItems() {
            items = new ArrayList();
            if (response != null) {
                if (response.size() > 0) {
                    items.addAll(response);
                } else if (!isLoading()) {
                    items.add(getString(R.string.empty_filter_result));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            Object obj = getItem(position);
            if (obj instanceof Seller) {
                return ((Seller) obj).getId();
            } else {
                return obj.hashCode();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = new ListViewHolder(parent, viewType);
            // Only seller rows get the click listener; the holder is stored as the view tag so
            // SellerClickListener can read its current adapter position.
            if (viewType == R.layout.seller_search_list_item) {

                vh.itemView.setTag(vh);
                vh.itemView.setOnClickListener(new SellerClickListener(this));
            }
            return vh;
        }
        @Override
        public int getItemViewType(int position) {
            final Object obj = getItem(position);
            // Integer items are used directly as layout ids; sellers use the seller row, and
            // anything else, such as the empty-result string, uses the empty cell.
            if (obj instanceof Integer) {
                return (Integer) obj;
            } else if (obj instanceof Seller) {
                return R.layout.seller_search_list_item;
            }
            return R.layout.cell_empty;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListViewHolder vh = (ListViewHolder) holder;
            Object obj = getItem(position);
            if (obj instanceof Seller) {
                Seller seller = (Seller) obj;
                // Private sellers are shown by first name, all others by business name.
                final boolean isPrivate = seller.isPrivate();
                c.b.b_2 nameHelper = vh.getHelper();
                nameHelper.c(R.id.seller_name);
                nameHelper.a((CharSequence) (isPrivate ? seller.getFirstName() : seller.getBusinessName()));

                c.b.b_2 addressHelper = vh.getHelper();
                addressHelper.c(R.id.seller_address);
                // The address text puts the title-cased seller type on its own line above the
                // address.
                addressHelper.a((CharSequence) (FormatUtils.titleCase(seller.getType()) + "\n" +
                        seller.getAddress()));
            }
        }
    }

    /**
     * Click listener which opens the seller of the clicked list item.
     */
    public class SellerClickListener implements View.OnClickListener {
        public final SellerAdapter adapter;

        public SellerClickListener(SellerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            ListViewHolder holder = (ListViewHolder) v.getTag();
            int viewTag = holder.getAdapterPosition();
            // The cast holds because only seller rows get this listener.
            Seller seller = (Seller) adapter.getItem(viewTag);
            openSellerFor(SellerSearchFragment.this, seller);
        }
    }

    /** Uses the mobile API base path */
    @Override
    public IonHelper createApiHelper() {
        final IonHelper helper = super.createApiHelper();
        helper.basePath = "/api/mobile";
        return helper;
    }
    /** Map markers by seller id, used to find the seller of a clicked marker */
    public Map<Long, c.k.a.a.l.i.b_2> markers = new HashMap<>();

    /**
     * Map marker callback: opens the seller of the given marker.
     */
    @Override
    public void a(c.k.a.a.l.i.b_2 marker) {
        // An unknown marker yields id 0, so nothing opens; otherwise the first seller in the
        // response with that id is opened.
        long sellerId = findSellerId(marker);
        if (response != null && sellerId > 0) {
            for (Seller s : response) {
                if (s.getId() == sellerId) {
                    openSeller(s);
                    break;
                }
            }
        }
    }

    /**
     * Linear search of the marker table by value using equals; returns 0 when the marker is
     * absent, which the caller treats as not found.
     */
    public final long findSellerId(c.k.a.a.l.i.b_2 marker) {
        for (Map.Entry<Long, c.k.a.a.l.i.b_2> item : markers.entrySet()) {
            if (marker.equals(item.getValue())) {
                return item.getKey();
            }
        }
        return 0;
    }

    public static void openSellerFor(SellerSearchFragment fragment, Seller s) {
        fragment.openSeller(s);
    };

    public View c(c.k.a.a.l.i.b_2 marker) {
        return null;
    }
    /**
     * Builds a detail activity for ItemFeedFragment, titled with the business name, and passes a
     * BrowseViewModel marked to load this seller's id as an intent extra.
     */
    public final void openSeller(Seller s) {
        Intent intent = GenericDetailActivity.createIntent(getActivity(),
                ItemFeedFragment.class,
                "ItemFeedFragment",
                s.getBusinessName());
        BrowseViewModel state = new BrowseViewModel();
        state.setLoadingSeller(s.getId());
        intent.putExtra("garvetro.browseViewModel", state);
        startActivity(intent);
    }

    /*
     * Lifecycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred over the arguments, so a recreated fragment keeps the mode the
        // user picked rather than the initial one.
        Bundle b = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (b != null) {
            viewMode = b.getInt("mViewMode");
            viewModel = (SellerSearchParams) b.getSerializable("garvetro.browseSellerViewModel");
        }
        // A missing mode reads as 0 and defaults to the list.
        if (viewMode == 0) {
            viewMode = R.id.btn_view_list;
        }
    }

    @Override
    public View onCreateView(LayoutInflater i,
            ViewGroup container,
            Bundle savedInstanceState) {
        rootView = i.inflate(R.layout.fragment_seller_search_results, container, false);

        // Setup view mode selector
        viewModeContainer = rootView.findViewById(R.id.view_mode_container);
        // Every child of the mode container acts as a mode button, and its view id becomes
        // viewMode when it is clicked.
        for (int index = 0; index < viewModeContainer.getChildCount(); index++) {
            View child = viewModeContainer.getChildAt(index);
            child.setOnClickListener(viewModeListener);
        }

        countText = rootView.findViewById(R.id.txt_count);
        contentContainer = rootView.findViewById(R.id.sellerContent);

        // Runs only after viewModeContainer, countText and contentContainer are assigned above,
        // because updateViewMode and refreshContent use them.
        updateViewMode();
        rootView.findViewById(R.id.txt_sort)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        ((TextView)rootView.findViewById(R.id.txt_sort))
                .setTextColor(getResources().getColor(R.color.main_color_grey_500));
        return rootView;
    }

    /**
     * The fragment manager's result for the sellerContent id is cast to SupportMapFragment;
     * callers treat null as no map fragment.
     */
    public final SupportMapFragment getMapFragment() {
        return (SupportMapFragment) getFragmentManager()
                .a(R.id.sellerContent);
    }

    /**
     * Replaces the contents with the map or the list view.
     */
    public final void updateViewMode() {
        // A non-null CameraPosition from the old map is kept before the reference is cleared, so a
        // later switch back to the map can restore it.
        if (map != null && map.a() != null) {
            cameraPosition = map.a();
        }
        contentContainer.removeAllViews();
        // With map null, refreshContent skips all marker work until the new map's callback sets it
        // again.
        map = null;

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (viewMode) {
            case R.id.btn_view_list:
                // Remove any map fragments
                SupportMapFragment mapFrag = getMapFragment();
                if (mapFrag != null) {
                    p ft = getFragmentManager().a();
                    ft.c(mapFrag);
                    ft.a();
                }
                ViewGroup recycler = (ViewGroup) inflater
                        .inflate(R.layout.seller_recycler_view, null);
                contentContainer.addView(recycler);

                // Add list of sellers
                recyclerView = (RecyclerView) recycler.findViewById(R.id.recyclerview);
                LinearLayoutManager recLayoutManager = new LinearLayoutManager(getActivity());
                recLayoutManager.n(1);
                recyclerView.setLayoutManager(recLayoutManager);
                recyclerView.m();

                break;
            case R.id.btn_view_map:
                // Setup map
                SupportMapFragment supportMapFragment = new SupportMapFragment();
                p tx = getFragmentManager().a();
                tx.a(R.id.sellerContent, supportMapFragment, getTag() + "_map");
                tx.a();

                supportMapFragment.a(new d_2() {
                    @Override
                    public void a(b_2 googleMap) {
                        String message = "Map loaded: " + googleMap;
                        // A repeated delivery of the same map is ignored. A different map clears
                        // the marker table, registers this fragment through both callback
                        // interfaces and redraws, so every marker is recreated on the new map.
                        if (map != googleMap) {
                            markers.clear();
                            map = googleMap;
                            map.a((b_2.a_2) SellerSearchFragment.this);
                            map.a((b_2.c_2) SellerSearchFragment.this);
                            refreshContent();
                        }
                    }
                });
                break;
        }
        // Runs for both modes. In list mode it installs the adapter. In map mode map is still null
        // here, so only the count and the button states change until the callback runs.
        refreshContent();
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    public boolean isResultsFragment() {
        return true;
    }

    /**
     * Renders the held response in the current mode and updates the count; the mode buttons'
     * activated state is updated even when there is no response.
     */
    public final void refreshContent() {
        if (response != null) {
            if (viewMode == R.id.btn_view_list) {

                // The existing adapter is reloaded in place; a new adapter, which loads its items
                // in its constructor, is installed only when the recycler has none.
                if (recyclerView.getAdapter() instanceof SellerAdapter) {
                    ((SellerAdapter) recyclerView.getAdapter()).reloadItems();
                } else {
                    recyclerView.setAdapter(new SellerAdapter());
                }
            } else if (viewMode == R.id.btn_view_map) {

                // Read before markers are added. The camera is placed only when the map starts
                // with no markers, as it does right after a new map arrives, and not on later
                // refreshes.
                final boolean initial = markers.size() == 0;
                if (map != null) {
                    List<Long> sellerIds = new ArrayList<>();
                    final LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                    for (Seller s : response) {
                        sellerIds.add(s.getId());
                        // Sellers that already have a marker are skipped, so the bounds cover only
                        // the markers added now.
                        if (!markers.containsKey(s.getId())) {
                            // Private sellers and sellers without a location get no marker
                            if (!s.isPrivate() && s.getLatLng() != null) {
                                bounds.include(s.getLatLng());
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.c_4 = s.getBusinessName();
                                markerOptions.d = s.getAddress();
                                markerOptions.position(s.getLatLng());
                                c.k.a.a.l.i.b_2 marker = map.a(markerOptions);
                                // Stored by seller id so findSellerId can map a clicked marker
                                // back to its seller.
                                markers.put(s.getId(), marker);
                            }
                        }
                    }
                    // Entries whose seller id is missing from the new response have b() called on
                    // their marker and are removed through the iterator, which avoids a
                    // ConcurrentModificationException during the loop.
                    for (Iterator<Map.Entry<Long, c.k.a.a.l.i.b_2>> it =
                            markers.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<Long, c.k.a.a.l.i.b_2> entry = it.next();
                        if (!sellerIds.contains(entry.getKey())) {
                            entry.getValue().b();
                            it.remove();
                        }
                    }

                    if (initial) {
                        try {
                            // Restore the saved camera position, else fit the camera to the markers
                            if (cameraPosition != null) {
                                map.a(b.v.p.a(cameraPosition));
                            } else {
                                Runnable mapZoom = new BoundsCameraMover(this, bounds.build());
                                // Posted to the map fragment's view rather than applied here, so
                                // BoundsCameraMover runs later on the view's thread.
                                getMapFragment().getView().post(mapZoom);
                            }
                        } catch (Exception e) {
                            Log.e("SellerSearchFragment", "Error moving camera", e);
                        }
                    }
                }
            }
            // Fills in the seller count and a plural suffix that is empty for exactly one seller;
            // for example, 1 gives "" and 3 gives the simple_plural string.
            countText.setText(getString(R.string.search_seller_result_count_format,
                    response.size(), response.size() == 1 ? "" : getString(R.string.simple_plural)));
        }

        for (int i = 0; i < viewModeContainer.getChildCount(); i++) {
            View view = viewModeContainer.getChildAt(i);
            // Only the button whose id matches viewMode is activated.
            view.setActivated(view.getId() == viewMode);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // While a response is held, a resumed fragment reuses it instead of sending the request
        // again.
        if (response == null && !isLoading()) {
            RequestDtos.BrowseSellersRequest request = viewModel.buildRequest();
            createApiHelper()
                    .get(getIonBuilder(),
                            request).execute()
                    .a(new SellersCallback(this, request));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (map != null && map.a() != null) {
            cameraPosition = map.a();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that onCreate reads. The response is not saved, so a recreated
        // fragment requests the sellers again in onResume.
        outState.putSerializable("garvetro.browseSellerViewModel", viewModel);
        outState.putInt("mViewMode", viewMode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The map fragment goes through a transaction and the markers are cleared, so the next map
        // starts empty and positions its camera again; the view references are then dropped.
        SupportMapFragment mapFrag = getMapFragment();
        if (mapFrag != null) {
            p ft = getFragmentManager().a();
            ft.c(mapFrag);
            ft.b();
            markers.clear();
        }
        recyclerView = null;
        contentContainer = null;
    }
}
