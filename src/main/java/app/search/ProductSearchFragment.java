/*
 * Search entry screen with two mode tabs, a location summary and a list of recent queries.
 * onCreateView builds the list and two tabs, each carrying a mode string in its field a. The tab
 * listener's b callback passes that string to SearchActivity.setMode. onResume goes the other way,
 * matching the activity's mode against the tabs, and then calls updateLocationLabel. That method
 * loads recent queries from RecentSearchStore and describes the activity's SearchLocation. The
 * picker's result comes back through onActivityResult, is stored on the activity, and refreshes
 * the label. The host must be a SearchActivity, because these methods cast getActivity() to it.
 */
package app.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment2;
import app.filter.LocationPickerFragment;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;
import app.locale2.RecentSearchStore;
import app.ui.widget.fab.CommonUtils;
import app.util.FormatUtils;

import b.l.a.p;

import com.ixdanor.R;
import com.google.android.material.tabs.TabLayout;
import com.garvetro.activity.search.SearchActivity;
import com.garvetro.adapter.DividerItemDecoration;
import com.garvetro.adapter.WrapContentLinearLayoutManager;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.model.SearchLocation;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchFragment extends BaseFragment2 {
    public RecyclerView recyclerView;
    public TabLayout tabLayout;
    public TextView locationLabel;

    /**
     * List adapter over recent search queries. Its row clicks go to SearchResultClickListener,
     * which reaches the fragment through the fragment field.
     */
    public class SearchResultsAdapter extends BaseListAdapter {
        // Enclosing fragment, used by listeners outside this class
        public final ProductSearchFragment fragment = ProductSearchFragment.this;
        public ArrayList<Object> items;

        public SearchResultsAdapter() {
            // The list is filled at construction, so getItemList returns a list as soon as the
            // adapter exists.
            reloadItems();
        }

        @Override
        public List<Object> getItemList() {
            return items;
        }

        public final void reloadItems() {
            // A fresh list replaces the old one rather than being cleared, and then every stored
            // recent query is appended; an empty store gives an empty list.
            items = new ArrayList<>();
            items.addAll(RecentSearchStore.getRecentQueries(ProductSearchFragment.this.getActivity()));
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.a0 holder, int position) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            Object item = getItem(position);
            c.b.b_2 helper = listViewHolder.getHelper();
            helper.c(R.id.text1);
            // The row shows the item's toString(), so whatever type the store returns is displayed
            // as text.
            helper.a((CharSequence) item.toString());
        }

        @Override
        public RecyclerView.a0 onCreateViewHolder(ViewGroup parent, int i) {
            RecyclerView.a0 holder = new ListViewHolder(parent, R.layout.cell_simple_horizontal);
            // The holder is stored as the row's tag so the shared click listener can recover it
            // and read the row's current adapter position at click time.
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(new SearchResultClickListener(this));
            return holder;
        }
    }

    /**
     * Opens the location picker for taps on the locationpicker_launcher view; taps on any other
     * view return without effect.
     */
    public View.OnClickListener launcherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId != R.id.cell_current_location) {
                if (viewId == R.id.locationpicker_launcher) {
                    ProductSearchFragment.showLocationPickerFor(ProductSearchFragment.this);
                    return;
                }
                return;
            }
        }
    };

    public static void showLocationPickerFor(ProductSearchFragment productSearch) {
        productSearch.showLocationPicker();
    }

    @SuppressLint({"DefaultLocale"})
    public final void updateLocationLabel() {
        // Creates the adapter on the first call and reloads it on later calls, so coming back to
        // the screen picks up queries added since.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new SearchResultsAdapter());
        } else {
            ((SearchResultsAdapter) recyclerView.getAdapter()).reloadItems();
        }

        SearchLocation location = ((SearchActivity) getActivity()).getSearchLocation();
        if (location != null) {
            // A zero radius gives the "near" wording. Otherwise the radius is rounded to whole
            // units by %.0f in the default locale; for example, 12.6 km shows as "13km". Miles are
            // used when the app locale asks for them.
            if (FormatUtils.isZero(location.getRadiusKm())) {
                locationLabel.setText(getString(R.string.location_search_near_format, location.getHeadingText()));
            } else if (GarvetroApplication.getAppLocale().useMiles()) {
                locationLabel.setText(getString(R.string.location_search_within_format,
                        String.format("%.0fmi", location.getRadiusMiles()), location.getHeadingText()));
            } else {
                locationLabel.setText(getString(R.string.location_search_within_format,
                        String.format("%.0fkm", location.getRadiusKm()), location.getHeadingText()));
            }
        } else {
            // When no location is set, a fixed string resource replaces the summary.
            locationLabel.setText(R.string.specify_location_range);
        }
    }

    /**
     * Gives the picker the activity's current location, which may be null, and targets this
     * fragment with request code 103, the code onActivityResult checks for.
     */
    public final void showLocationPicker() {
        Bundle bundle = new Bundle();
        LocationPickerFragment locationPicker = new LocationPickerFragment();
        bundle.putSerializable("garvetro.searchLocation", ((SearchActivity) getActivity()).getSearchLocation());
        locationPicker.setArguments(bundle);
        locationPicker.setTargetFragment(this, 103);
        p transaction = getBaseActivity().getSupportFragmentManager().a();
        transaction.a("LocationPickerFragment");
        locationPicker.show(transaction, "LocationPickerFragment");
    }

    @Override
    public void onActivityResult(int i, int i2, Intent data) {
        // -1 equals Activity.RESULT_OK, so a cancelled picker leaves the stored location as it
        // was. super.onActivityResult still runs for every result.
        if (i == 103 && i2 == -1) {
            SearchLocation location = (SearchLocation) data.getSerializableExtra("garvetro.searchLocation");
            ((SearchActivity) getActivity()).setSearchLocation(location);
            // The label is refreshed only after the activity holds the new location, so it
            // describes the chosen one.
            updateLocationLabel();
        }
        super.onActivityResult(i, i2, data);
    }

    @Override
    public boolean isRootScreen() {
        return true;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_search, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recyclerView.a(new DividerItemDecoration(getActivity().getResources().getDrawable(R.drawable.abc_list_divider_holo_light)));
        ((LinearLayout) view.findViewById(R.id.locationpicker_launcher)).setOnClickListener(launcherClickListener);
        locationLabel = (TextView) view.findViewById(R.id.locationLabel);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // Tabs are added in order, PRODUCT then SELLER. onResume finds a tab by the string in its
        // field a, so a new mode needs a tab carrying exactly that string.
        TabLayout.g_2 tab = tabLayout.d();
        tab.b(R.string.search_tab_product);
        tab.a = "PRODUCT";
        tabLayout.a(tab);

        tab = tabLayout.d();
        tab.b(R.string.search_tab_seller);
        tab.a = "SELLER";
        tabLayout.a(tab);

        // Only callback b changes the activity's mode. It casts the tab's a to String, which holds
        // because both tabs store strings there.
        tabLayout.setOnTabSelectedListener(new TabLayout.d_2() {
            @Override
            public void b(TabLayout.g_2 tab) {
                ((SearchActivity) getActivity()).setMode((String) tab.a);
            }

            @Override public void a(TabLayout.g_2 tab) { }
            @Override public void c(TabLayout.g_2 tab) { }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        String mode = ((SearchActivity) getActivity()).getMode();

        // The loop stops at the first tab whose string equals the mode according to
        // CommonUtils.objectsEqual. If none matches, no tab's a() is called.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (CommonUtils.objectsEqual(mode, tabLayout.c(i).a)) {
                tabLayout.c(i).a();
                break;
            }
        }

        // The label and the recent-query list are refreshed on every resume, not only when the
        // view is created.
        updateLocationLabel();
    }
}
