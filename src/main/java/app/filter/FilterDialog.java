/*
 * Runs the browse filter dialog: it edits a BrowseViewModel fetched from BrowseSessionStore by the
 * id in its arguments, shows each filter as a row of chips in a RecyclerView, and reloads only
 * counts and facets when the model's request changes. Typing is debounced through a Handler. The
 * nested taxon, seller and facet dialogs each get a cloned model and return it by id through
 * onActivityResult, which replaces this dialog's model. Apply hands the model back to the target
 * fragment through the session store, and cancelling drops the stored entry. The price range
 * dialog keeps a range bar and two edit boxes in step.
 */
package app.filter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.image.DecimalDigitsInputFilter;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;
import app.ui.widget.fab.CommonUtils;
import app.util.AdvertViews;
import app.util.FieldBinder;
import app.util.FormatUtils;
import app.util.ValueCallback;

import b.b.k.k;
import b.b.k.u;
import b.l.a.p;

import c.b.b_2;

import com.appyvet.rangebar.RangeBar;
import com.ixdanor.R;
import com.google.android.material.chip.Chip;
import com.garvetro.adapter.DividerItemDecoration;
import com.garvetro.adapter.WrapContentLinearLayoutManager;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.Facets;
import com.garvetro.appsapi.mobile.KeywordSearchItem;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.Seller;
import com.garvetro.appsapi.mobile.Slug;
import com.garvetro.model.SearchLocation;
import com.garvetro.network.IonHelper;

import f.b.b.c_2;
import f.b.b.e_2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FilterDialog extends BaseRadiusFragment {
    public AutoCompleteTextView searchEditText;
    public Spinner radiusSpinner;
    public RecyclerView recyclerView;
    public TextView applyButton;
    public TextView locationText;
    public ImageButton currentLocationButton;
    /**
     * Nested dialogs only ever see clones of this model, and onActivityResult replaces it outright
     * when one returns, so code must read this field afresh rather than hold an old reference.
     */
    public BrowseViewModel viewModel;

    /**
     * Set by onCancel and by confirmSelection and reset in onCreateDialog; onDismiss removes the
     * stored model for the argument id only when it is true.
     */
    public boolean cancelled;
    /**
     * Posts searchRunnable once typing pauses; the same instance must be used to remove it in
     * afterTextChanged and onPause.
     */
    public Handler handler = new Handler();
    /**
     * Fires two seconds after the last keystroke. It drops any other pending copy of itself and
     * skips the load when the fragment is not resumed, the request is unchanged or a load is
     * already running, so a burst of typing sends one request once it stops.
     */
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            if (isResumed() && viewModel.hasRequestChanged() && !isLoading()) {
                loadResults();
                // The rows are rebuilt after the load starts, so buildItems sees the new
                // isLoading() state.
                if(recyclerView.getAdapter() != null)
                    ((FilterItemAdapter) recyclerView.getAdapter()).buildItems();
            }
        }
    };
    /**
     * One listener serves the apply, reset, current-location and location-field views, switching
     * on the view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_apply:
                    confirmSelection(FilterDialog.this);
                    break;
                case R.id.button_current_location: {
                    // The current-location button toggles: if the current location is already
                    // active it is cleared, otherwise updateSearchLocation is asked for one;
                    // either way refreshResults redraws the button state and reloads if the
                    // request changed.
                    SearchLocation location = viewModel.location;
                    if (location != null && location.isCurrentLocation()) {
                        viewModel.setLocation((SearchLocation) null); // turn off Current Location
                    } else {
                        updateSearchLocation();
                    }
                    refreshResults();
                    break;
                }
                case R.id.btn_reset:
                    clearFilters();
                    break;
                case R.id.edit_text_search_location_bg:
                    startPlaceSearch(101);
                    break;
            }
        }
    };

    @Override
    public u onCreateDialog(Bundle savedInstanceState) {
        // A fresh dialog starts as not cancelled, so an earlier cancel does not make onDismiss
        // discard the model.
        cancelled = false;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public Spinner getRadiusSpinner() {
        return radiusSpinner;
    }

    @Override
    public BrowseViewModel getBrowseState() {
        return viewModel;
    }

    @Override
    public void refreshResults() {
        // A count request goes out only when hasRequestChanged reports a difference and none is in
        // flight; CatalogueLoadCallback calls back here when the response arrives.
        if(viewModel.hasRequestChanged() && !isLoading()) {
            loadResults();
        }

        // The text is set only when it differs, because setText fires afterTextChanged, which
        // would write the query back and restart the two-second timer.
        if(!searchEditText.getText().toString().trim().equals(viewModel.query))
            searchEditText.setText(viewModel.query);

        // Location filtering is offered only when no seller is chosen (seller id zero); with a
        // seller the location rows are hidden.
        if (FormatUtils.isZero(viewModel.getSellerId())) {
            getView().findViewById(R.id.search_location_labels_container).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.search_location_container).setVisibility(View.VISIBLE);
            SearchLocation location = viewModel.location;
            currentLocationButton.setActivated(location != null && location.isCurrentLocation());
            if (location != null) {
                locationText.setText(location.getHeadingText());
            } else {
                locationText.setText("");
            }
        } else {
            getView().findViewById(R.id.search_location_labels_container).setVisibility(View.GONE);
            getView().findViewById(R.id.search_location_container).setVisibility(View.GONE);
        }

        // With no facets yet, or while loading, the button shows a plain label; otherwise it shows
        // the count, e.g. resultCount 1234 gives "Show 1,234 Ads" and 1 gives "Show 1 Ad".
        if((viewModel.facets == null) || isLoading()) {
            applyButton.setText(R.string.apply);
        } else {
            DecimalFormat df = new DecimalFormat("#,###");
            applyButton.setText(String.format("Show %s Ad%s", df.format(viewModel.resultCount), (viewModel.resultCount == 1) ? "" : "s"));
        }

        // The adapter builds its rows in its constructor, so the first refresh creates it and
        // later refreshes rebuild it in place.
        if(recyclerView.getAdapter() != null)
            ((FilterItemAdapter) recyclerView.getAdapter()).buildItems();
        else
            recyclerView.setAdapter(new FilterItemAdapter());
            // Runs on every refresh, whichever branch above was taken.
            updateSpinnerFromRadius();
     }

    public final void loadResults() {
        // Built from the current model; per_page 0 asks for no ads, since only the response's
        // count and facets feed the rows and the apply label.
        RequestDtos.BrowseCatalogueRequest request = viewModel.buildRequest();
        request.setPer_page(0); // no ads
        request.setPage(1);
        IonHelper helper = getIonHelper();
        // The request travels with the callback so applyResponse can pair the response with the
        // request that produced it.
        helper.get(helper.ion.a(this), request).execute().a(new CatalogueLoadCallback(this, request));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results go to the superclass and leave this dialog's model as it was.
        if(resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // 204, 205 and 206 are the request codes set by the taxon, seller and facet/option openers
        // below. The child returns the id of its edited clone, which is removed from the store and
        // becomes this dialog's model; a missing entry closes the dialog.
        switch (requestCode) {
            // results from the nested taxon, seller and facet dialogs
            case 204:
            case 205:
            case 206:
                String id = data.getStringExtra("garvetro.browseViewModelId");
                viewModel = BrowseSessionStore.getInstance()
                        .removeViewModel(id);
                if(viewModel == null) {
                    dismiss();
                } else {
                    refreshResults();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        cancelled = true;
        // When the dialog was opened from search, cancelling also finishes the host activity.
        if((getActivity() != null) && (getArguments().getBoolean("isFromSearch"))) {
            getActivity().finish(); // force finish if started from search
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FilterDialogTheme);
        Bundle args = getArguments();
        // The model is looked up, not removed, so the store still holds it for onDismiss to
        // discard on cancel.
        String id = args.getString("garvetro.browseViewModelId");
        viewModel = BrowseSessionStore.getInstance().getViewModel(id);

        // Without a model there is nothing to show, so the dialog closes; onResume checks again
        // because viewModel stays null.
        if(viewModel == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_filter_dialog, null, false);

        recyclerView = (RecyclerView) content.findViewById(R.id.recyclerview);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.list_divider_card)));

        content.findViewById(R.id.btn_reset).setOnClickListener(clickListener);
        // The search button is hidden because searches run from the debounced text watcher.
        content.findViewById(R.id.btn_search).setVisibility(View.GONE);
        applyButton = (TextView) content.findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(clickListener);

        searchEditText = (AutoCompleteTextView) content.findViewById(R.id.edit_text_search);
        locationText = (TextView) content.findViewById(R.id.edit_text_search_location);
        View locationBackground = content.findViewById(R.id.edit_text_search_location_bg);
        currentLocationButton = (ImageButton) content.findViewById(R.id.button_current_location);

        radiusSpinner  = (Spinner) content.findViewById(R.id.location_radius_spinner);
        // refreshResults marks this button activated while the current location is in use.
        StateListDrawable drawable = AdvertViews.createStateListDrawable(getContext(), R.drawable.vc_crosshairs_gps, null, Integer.valueOf(getResources().getColor(R.color.button_filter_on)));
        currentLocationButton.setImageDrawable(drawable);
        currentLocationButton.setOnLongClickListener(AdvertViews::showLongClickHint);

        locationBackground.setOnClickListener(clickListener);
        currentLocationButton.setOnClickListener(clickListener);

        TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit stores the trimmed query at once but delays the search by resetting a
            // two-second timer, e.g. typing "shoes" quickly sends one request two seconds after
            // the last letter. A null model means the dialog is closing for lack of one.
            public void afterTextChanged(Editable s) {

                if (viewModel == null)
                    return;

                String text = s.toString().trim();
                viewModel.setQuery(text);
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 2000);
            }
        };

        //----------- Add auto complete ---------------------
        ArrayAdapter suggestionAdapter = new SearchKeywordAdapter(this);
        suggestionAdapter.setNotifyOnChange(true);
        searchEditText.setAdapter(suggestionAdapter);

        // Choosing a suggestion replaces the keyword filters: the brands, taxon and query are
        // cleared first, then each slug in the suggestion fills them by its type, and unknown
        // types are ignored.
        searchEditText.setOnItemClickListener((parent, view, position, id) -> {
            KeywordSearchItem partialSearch = (KeywordSearchItem)parent.getItemAtPosition(position);
            boolean retainText = false;
            viewModel.brandSlugs.clear();
            viewModel.taxonSlug = null;
            viewModel.setQuery((String) null);
            // e.g. a suggestion with a "brands" slug and a "taxon" slug sets one brand and the
            // taxon and empties the search box, while one with "_all" keeps the typed text as the
            // query.
            for(Slug slug : partialSearch.getSlugs()) {
                String type = slug.getType();
                switch (type) {
                    case "_all":
                        retainText = true; // if "Search for ... in ALL" selected, keep in search text
                        viewModel.setQuery(searchEditText.getText().toString().trim());
                        break;
                    case "brands":
                        viewModel.brandSlugs.add(slug.getSlug());
                        break;
                    case "taxon":
                        viewModel.taxonSlug = slug.getSlug();
                        break;
                }
            }
            // Dismiss soft keyboard
            searchEditText.clearFocus();
            ((InputMethodManager) getContext().getSystemService (Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            if (!retainText) // if not preserving text (i.e. "_all" not selected), clear it
                searchEditText.setText("");

            refreshResults();
        });

        searchEditText.addTextChangedListener(textWatcher);

        return content;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // cancelled is true both after a user cancel and after confirmSelection, and in both cases
        // the entry stored under the original argument id is dropped.
        if(cancelled) {
            // abandon changes
            BrowseSessionStore.getInstance()
                    .removeViewModel(getArguments().getString("garvetro.browseViewModelId"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pending search must not fire once the fragment is paused; searchRunnable also checks
        // isResumed for the same reason.
        handler.removeCallbacks(searchRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate may have found no model; dismissing here keeps refreshResults from using a null
        // model.
        if(viewModel == null) {
            dismiss();
        } else {
            refreshResults();
        }
    }

    /**
     * Each opener stores a clone of the model and passes the returned id, so the child edits its
     * own copy. The request code given to setTargetFragment decides how onActivityResult takes
     * back the returned id, and the tag names both the transaction and the shown dialog.
     */
    public final void openNestedTaxonDialog() {
        Bundle args = new Bundle();
        FilterDialogFragment2 frag = new FilterDialogFragment2();
        args.putString("garvetro.browseViewModelId", BrowseSessionStore.getInstance()
                .addViewModel(viewModel.clone()));
        frag.setArguments(args);
        frag.setTargetFragment(this, 204);
        p transaction = ((BaseActivity)getActivity()).getSupportFragmentManager().a();

        String tag = "NestedTaxonDialog";
        transaction.a(tag);
        frag.show(transaction, tag);
    }

    public final void openSellerSearchDialog() {
        Bundle args = new Bundle();
        SellerFilterDialog frag = new SellerFilterDialog();
        args.putString("garvetro.browseViewModelId", BrowseSessionStore.getInstance()
                .addViewModel(viewModel.clone()));
        frag.setArguments(args);
        frag.setTargetFragment(this, 205);
        p transaction = ((BaseActivity)getActivity()).getSupportFragmentManager().a();

        String tag = "SellerSearchAutocompleteFragment";
        transaction.a(tag);
        frag.show(transaction, tag);
    }

    /**
     * Used for availability, brand and gender rows through the default branch of onChipClicked;
     * the row label becomes the child's title and facetType says which facet list it edits.
     */
    public final void openFacetDialog(String tag, int facetType) {
        Bundle args = new Bundle();
        FilterDialogFragment frag = new FilterDialogFragment();
        args.putString("garvetro.browseViewModelId", BrowseSessionStore.getInstance()
                .addViewModel(viewModel.clone()));
        args.putString("GenericDetailActivity.Title", tag);
        args.putInt("facetType", facetType);
        frag.setArguments(args);
        frag.setTargetFragment(this, 206);
        p transaction = getActivity().getSupportFragmentManager().a();

        transaction.a("FacetCheckboxDialog");
        frag.show(transaction, "FacetCheckboxDialog");
    }

    /**
     * Product and option-type rows open here: the option type travels as a Serializable, and the
     * row type (8 or 9) is passed under the key "optionType".
     */
    public final void openOptionDialog(int facetType, Facets.OptionType optionType) {
        Bundle args = new Bundle();
        FilterDialogFragment frag = new FilterDialogFragment();
        args.putString("garvetro.browseViewModelId", BrowseSessionStore.getInstance()
                .addViewModel(viewModel.clone()));
        args.putInt("optionType", facetType);
        args.putSerializable("optionTypeItem", optionType);
        frag.setArguments(args);
        frag.setTargetFragment(this, 206);
        p transaction = getActivity().getSupportFragmentManager().a();

        transaction.a("FacetCheckboxDialog");
        frag.show(transaction, "FacetCheckboxDialog");
    }

    /**
     * Static helpers that let the chip view holder reach the instance openers.
     */
    public static void openNestedTaxonDialogFor(FilterDialog dialog) {
        dialog.openNestedTaxonDialog();
    }

    public static void openFacetDialogFor(FilterDialog dialog, String label, int type) {
        dialog.openFacetDialog(label, type);
    }

    public static void openOptionDialogFor(FilterDialog dialog, int type, Facets.OptionType option) {
        dialog.openOptionDialog(type, option);
    }

    public static void openSellerSearchDialogFor(FilterDialog dialog) {
        dialog.openSellerSearchDialog();
    }

    /**
     * Builds an alert with a range bar and two edit boxes that drive each other: the bar works in
     * percent (0 to 100) of the facet price span, the boxes in whole prices. It needs
     * viewModel.facets to be non-null, which holds because the price row is added only when facets
     * exist.
     */
    public static void showPriceRangeDialog(FilterDialog dialog) {
        k.a_2 builder = new k.a_2(dialog.getContext());

        builder.b(R.string.filter_price_range_title);
        LayoutInflater inflater = LayoutInflater.from( builder.a.a);
        View view = inflater.inflate(R.layout.dialog_filter_price_range, null, false);
        EditText editLeft = (EditText) view.findViewById(R.id.rangeMin);
        EditText editRight = (EditText) view.findViewById(R.id.rangeMax);

        editLeft.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(6)});
        editRight.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(6)});

        String currencySymbol = GarvetroApplication.getAppLocale().getCurrencySymbol();
        ((TextView) view.findViewById(R.id.currencySymbolMin)).setText(currencySymbol);
        ((TextView) view.findViewById(R.id.currencySymbolMax)).setText(currencySymbol);

        RangeBar bar = (RangeBar) view.findViewById(R.id.rangebar);
        // e.g. facets from 100 to 500 give rangeMin 100 and range 400.
        float rangeMax = (float) dialog.viewModel.facets.getMaxPrice();
        float rangeMin = (float) dialog.viewModel.facets.getMinPrice();
        float range = rangeMax - rangeMin;
        // The listener receives the same rangeMin and range that are used for normalising below.
        bar.setOnRangeBarChangeListener(new RangeChangeListener(dialog, rangeMin, range, editLeft, editRight));

        // Moves the bar to match a price pair. A null side is open-ended, so a missing min puts
        // the left pin at 0 and a missing max puts the right pin at 100. With rangeMin 100 and
        // range 400, prices 200 and 400 become 25 and 75.
        ValueCallback<e_2> slider2Editor = pair -> {
            Double pMin = (Double) pair.a;
            Double pMax = (Double) pair.b;

            // adjust any values that are less than the minimum (for use with edit text box)
            // (user can type out of range min/Max values)
            if((pMin != null) && (pMin < rangeMin))
                pMin = null;
            // A max typed below the facet minimum is also treated as unset, so the right pin goes
            // to 100.
            if((pMax != null) && (pMax < rangeMin))
                pMax = null;

            // normalised value
            float valueLeft = 0;
            if(pMin != null)
                valueLeft = (float) ((pMin - rangeMin) * 100 / range);
            float valueRight = 100;
            if (pMax != null)
                valueRight = (float) ((pMax - rangeMin) * 100 / range);

            // Values outside the facet span are clamped, e.g. a typed max of 900 against a 100 to
            // 500 span gives 200, which is cut to 100.
            if(valueLeft < 0)
                valueLeft = 0;
            else if (valueLeft > 100)
                valueLeft = 100;
            if(valueRight < 0)
                valueRight = 0;
            else if(valueRight > 100)
                valueRight = 100;

            // Crossed pins, as from a typed min above the typed max, are logged and reset to the
            // full span.
            if(valueRight < valueLeft)
            {
                Log.e("FilterDialog", "right< valueLeft " + valueLeft + " right " + valueRight + " range: " + range + " " + pMin + "-" + pMax);
                Log.e("FilterDialog", "rangeMax: " + rangeMax + " rangeMin: " + rangeMin);

                valueLeft = 0;
                valueRight = 100;
            }
            // Errors from the bar are logged with all inputs and do not close the dialog.
            try
            {
                bar.a(valueLeft, valueRight);
            }
            catch(Exception ex)
            {
                Log.e("FilterDialog", "price range", ex);
                Log.e("FilterDialog", "price range valueLeft " + valueLeft + " right " + valueRight + " range: " + range + " " + pMin + "-" + pMax);
                Log.e("FilterDialog", "rangeMax: " + rangeMax + " rangeMin: " + rangeMin);
                if(dialog.viewModel.facets != null)
                {
                    Log.e("FilterDialog", "facets Max: " + dialog.viewModel.facets.getMaxPrice() + " Min: " + dialog.viewModel.facets.getMinPrice());
                }
            }
        };

        // Reads both boxes as whole numbers; a blank or non-integer box, such as "" or "12.5",
        // gives null for that side.
        final c_2 editor2Slider = () ->
        {
            Double left = null;
            try
            {
                left = (double) Integer.parseInt(editLeft.getText().toString().trim());
            }
            catch(NumberFormatException ignored)
            {

            }
            Double right = null;
            try
            {
                right = (double) Integer.parseInt(editRight.getText().toString().trim());
            }
            catch(NumberFormatException ignored)
            {

            }
            return new e_2<>(left, right);
        };

        // copy over current values into seekbar/range bar
        e_2 current = new e_2<>(dialog.viewModel.minPrice, dialog.viewModel.maxPrice);
        // The bar is positioned and the boxes filled before any watcher is attached, so these
        // setText calls set off no feedback between them.
        slider2Editor.apply(current);
        // Stored prices are shown without decimals, e.g. 149.99 shows as 150.
        if(current.a != null)
            editLeft.setText(String.format("%.0f", current.a));
        if(current.b != null)
            editRight.setText(String.format("%.0f", current.b));

        // Each box's watcher gets the bar and both converters, so typing can move the bar.
        editLeft.addTextChangedListener(new MaxPriceTextWatcher(dialog, editLeft, bar, slider2Editor, editor2Slider));

        editRight.addTextChangedListener(new MinPriceTextWatcher(dialog, editRight, bar, slider2Editor, editor2Slider));

        // custom view
        builder.a.z = view;
        builder.a.y = 0;
        builder.a.E = false;
        builder.a(R.string.cancel, null);
        // On OK, one filled box still sets a full range, with the blank side taking the facet
        // limit: min 50, a blank max and a facet max of 900 give 50 to 900. Both boxes blank
        // clears the price filter, and Cancel changes nothing.
        builder.b(R.string.ok, (dialog2, id) -> {
            e_2 p2 = (e_2) editor2Slider.a();
            if ((p2.a != null) || (p2.b != null)) {
                // apply values if blank
                dialog.viewModel.minPrice = (Double) ((p2.a != null) ? p2.a: dialog.viewModel.facets.getMinPrice());
                dialog.viewModel.maxPrice = (Double) ((p2.b != null) ? p2.b : dialog.viewModel.facets.getMaxPrice());
            } else {
                dialog.viewModel.minPrice = null;
                dialog.viewModel.maxPrice = null;
            }
            dialog.refreshResults();
        });
        builder.b();
    }

    /**
     * Commits the radius, stores the model and reports its store id to the target fragment with
     * RESULT_OK, then dismisses. cancelled is set so onDismiss drops the entry under the original
     * argument id. The location also goes to BrowseSessionStore.setSearchLocation.
     */
    public static void confirmSelection(FilterDialog dialog) {
        dialog.applyRadiusFilter();
        dialog.cancelled = true;
        Intent intent = new Intent();
        intent.putExtra("garvetro.browseViewModelId", BrowseSessionStore.getInstance()
                .addViewModel(dialog.viewModel));
        BrowseSessionStore.setSearchLocation(dialog.viewModel.location);

        // Requires a target fragment to have been set by whoever showed this dialog.
        dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK, intent);
        dialog.dismiss();
    }

    /**
     * Rows form a mixed list: Integer entries are layout ids for static cells and FilterItem
     * entries are chip rows, and getItemViewType relies on that split.
     */
    public class FilterItemAdapter extends BaseListAdapter
    {
        public List<Object> items;

        public FilterItemAdapter()
        {
            buildItems();
        }

        /**
         * Rebuilds the whole list and redraws with notifyDataSetChanged. While loading, only a
         * loading cell is shown. Otherwise rows run availability, taxon, price, brands, products,
         * seller, gender, each option type, then an optional zero-results cell. Rows that need
         * facets are skipped while facets is null, but the seller row is always there.
         */
        public void buildItems()
        {
            List<Object> foo = new ArrayList<>();

            Facets facets = viewModel.facets;
            if(isLoading())
            {
                foo.add(Integer.valueOf(R.layout.cell_loading));
            }
            else
            {
                if(facets != null)
                {
                    if(!FormatUtils.isEmpty(facets.getAvailability()))
                    {
                        // Each facet row holds only the chosen entries, found by matching slugs
                        // against the model's selection.
                        ArrayList<? extends Facets.Facet> selectedItems = CommonUtils.filterList(facets.getAvailability(),
                                item -> viewModel.availability.contains(item.getSlug()));
                        foo.add(new FacetItem(getString(R.string.filter_availability), selectedItems,  2));
                    }

                    if(!FormatUtils.isEmpty(facets.getNestedTaxons()))
                    {
                        List<? extends Facets.Facet> taxons = null;
                        // The taxon row's chips are the list findTaxonWithPath returns for the
                        // chosen slug; with no taxon chosen the row has no chips.
                        if (viewModel.taxonSlug != null)
                        {
                            taxons = facets.findTaxonWithPath(viewModel.taxonSlug);
                        }
                        foo.add(new FacetItem(getString(R.string.filter_taxons), taxons, 6));
                    }

                    // Price counts as set only when both ends are. Otherwise the row shows the
                    // default label followed by the facet span.
                    boolean priceRangeEnabled = ((viewModel.minPrice != null) && (viewModel.maxPrice != null));
                    String valuePart;
                    if (priceRangeEnabled) {
                        valuePart = String.format("%s to %s", FormatUtils.formatWhole(viewModel.minPrice, false), FormatUtils.formatWhole(viewModel.maxPrice, false));
                    } else {
                        valuePart = String.format("%s (%s to %s)", getString(R.string.filter_default_selection),
                                FormatUtils.formatWhole(facets.getMinPrice(), false),
                                FormatUtils.formatWhole(facets.getMaxPrice(), false)
                        );
                    }
                    foo.add(new ToggleItem(getContext().getString(R.string.price), valuePart, 10, priceRangeEnabled));

                    if(!FormatUtils.isEmpty(facets.getBrands()))
                    {
                        ArrayList<? extends Facets.Facet> selectedItems = CommonUtils.filterList(facets.getBrands(),
                                item -> viewModel.brandSlugs.contains(item.getSlug()));
                        foo.add(new FacetItem(getString(R.string.filter_brands), selectedItems, 4));
                    }

                    if(!FormatUtils.isEmpty(facets.getProducts()))
                    {
                        // Products are wrapped as an option type so they share the option row's
                        // chips and dialog; selection matches by id in productDbIds.
                        Facets.OptionType type = new Facets.OptionType(getString(R.string.filter_products), facets.getProducts());
                        ArrayList<Facets.OptionValue> selectedItems = CommonUtils.filterList(type.getOptionValues(),
                                item -> viewModel.productDbIds.contains(item.getId()));
                        OptionItem optionItem = new OptionItem(type.toString(), FormatUtils.join(selectedItems, ", ", false), 9);
                        optionItem.optionType = type;
                        optionItem.optionValues = selectedItems;
                        foo.add(optionItem);
                    }
                }

                Seller seller = viewModel.seller;
                foo.add(new ToggleItem(getContext().getString(R.string.filter_seller),
                        (seller == null) ? getString(R.string.filter_default_selection) : seller.toString(),
                        7, seller != null ));

                if(facets != null) {
                    if (!FormatUtils.isEmpty(facets.getGenders())) {
                        ArrayList<? extends Facets.Facet> selectedItems = CommonUtils.filterList(facets.getGenders(),
                                item -> viewModel.genders.contains(item.getSlug()));
                        foo.add(new FacetItem(getString(R.string.filter_gender), selectedItems, 5));
                    }

                    if (!FormatUtils.isEmpty(facets.getOptionTypes())) {
                        for (Facets.OptionType type : facets.getOptionTypes()) {
                            ArrayList<Facets.OptionValue> selectedItems = CommonUtils.filterList(type.getOptionValues(),
                                    item -> viewModel.optionValueIds.contains(item.getId()));
                            OptionItem optionItem = new OptionItem(type.toString(), FormatUtils.join(selectedItems, ", ", false), 8);
                            optionItem.optionType = type;
                            optionItem.optionValues = selectedItems;
                            foo.add(optionItem);
                        }
                    }

                    // The zero-results note appears only when the count belongs to the current
                    // request.
                    if ((!viewModel.hasRequestChanged()) && ((viewModel.resultCount == 0))) {
                        // display 0 results message at bottom
                        foo.add(Integer.valueOf(R.layout.cell_filter_0_results));
                    }
                }
            }

            items = foo;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            Object item = getItem(position);
            // Layout ids double as view types, so onCreateViewHolder can inflate them directly.
            if (item instanceof Integer)
                return (Integer) item;
            else
                return R.layout.cell_filter_menu_item_chips;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListViewHolder listHolder = (ListViewHolder) holder;

            Object item = getItem(position);
            // Static cells from Integer items need no binding.
            if (holder instanceof FilterChipViewHolder) {
                FilterChipViewHolder chipHolder = (FilterChipViewHolder) holder;

                if(item instanceof FacetItem)
                {
                    chipHolder.bindFacetItem((FacetItem) item);
                }
                else if(item instanceof OptionItem)
                {
                    OptionItem facetItem = (OptionItem) item;
                    chipHolder.bindItem(facetItem);
                    // Chip i shows option value i and carries it as its tag, which onChipClose
                    // uses to remove its id.
                    for (int i = 0; i < facetItem.getCount(); i++) {
                        Facets.OptionValue facet = facetItem.optionValues.get(i);
                        Chip chip = (Chip) chipHolder.chipContainer.getChildAt(i);
                        chip.setText(facet.toString());
                        chip.setTag(facet);
                    }
                }
                else if (item instanceof ToggleItem) {
                    ToggleItem facetItem = (ToggleItem) item;
                    chipHolder.bindItem(facetItem);
                    // A toggle row has one chip only when selected; its tag is the display text,
                    // which onChipClose checks only for null.
                    if(facetItem.selected) {
                        Chip chip = (Chip) chipHolder.chipContainer.getChildAt(0);
                        chip.setText(facetItem.value);
                        chip.setTag(facetItem.value);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every other view type is a static layout shown with a plain holder.
            if (viewType == R.layout.cell_filter_menu_item_chips) {
                FilterChipViewHolder holder = FilterDialog.this.new FilterChipViewHolder(parent, viewType);
                return holder;
            } else {
                return new ListViewHolder(parent, viewType);
            }
        }

        @Override
        public List<Object> getItemList() {
            return items;
        }
    }


    /**
     * Binds one filter row and reuses its chip views across binds. currentItem records the shown
     * item, and the click and close handlers use it to decide what to open or clear.
     */
    public class FilterChipViewHolder extends ListViewHolder
    {
        public int chipLayoutRes;
        public ViewGroup chipContainer;
        public FilterItem currentItem;

        public FilterChipViewHolder(ViewGroup parent, int viewType) {
            super(parent, viewType);
            b_2 viewHelper = getHelper();
            viewHelper.c(R.id.chip_container);
            chipContainer = (ViewGroup) ((FieldBinder) viewHelper).d;
            // Tapping anywhere on the row opens the editor for its type.
            itemView.setOnClickListener(this::onChipClicked);
        }

        /**
         * Matches the container to count chips of the given layout: a layout change discards all
         * chips, then extras are removed from the end and missing ones inflated, e.g. five chips
         * followed by a bind for two removes the last three.
         */
        public final void updateChips(int count, int chipResID) {
            if(chipResID != chipLayoutRes) {
                chipContainer.removeAllViews();
                chipLayoutRes = chipResID;
            }
            LayoutInflater inflater = getLayoutInflater();
            while (chipContainer.getChildCount() > count) {
                chipContainer.removeViewAt(chipContainer.getChildCount() - 1);
            }
            while (chipContainer.getChildCount() < count) {
                inflater.inflate(chipResID, chipContainer, true);
                // Only newly inflated chips get the close listener; reused chips keep the one they
                // already have.
                View cView = chipContainer.getChildAt(chipContainer.getChildCount() - 1);
                ((Chip) cView.findViewById(R.id.chip)).setOnCloseIconClickListener(this::onChipClose);
            }
        }

        /**
         * Removes the single selection behind a chip's close icon, chosen by the row type, then
         * refreshes so a new count loads. Chips without a tag are ignored.
         */
        public void onChipClose(View view) {
            Object data = view.getTag();
            if(data == null)
                return;
            switch (currentItem.type)
            {
                case 7:
                {
                    viewModel.setSeller((Seller) null);
                    break;
                }
                // Closing a chip in the taxon path selects the entry before it, and closing the
                // first clears the taxon, e.g. for path A, B, C closing B selects A and closing A
                // selects none.
                case 6:
                {
                    FacetItem facetItem = (FacetItem) currentItem;
                    List<? extends Facets.Facet> taxons = facetItem.facets;
                    int index = taxons.indexOf(data);
                    if(index == 0)
                    {
                        viewModel.taxonSlug = null;
                    }
                    else if(index > 0)
                    {
                        index--;
                        viewModel.taxonSlug = taxons.get(index).getSlug();
                    }
                    break;
                }
                case 10:
                {
                    viewModel.minPrice = null;
                    viewModel.maxPrice = null;
                    break;
                }
                // The other facet rows built here (availability, brands, gender) carry a Facet
                // whose slug is removed from that type's selection.
                default: {
                    Collection<String> selection = viewModel.getFacetValues(currentItem.type);
                    Facets.Facet facet = (Facets.Facet) data;
                    selection.remove(facet.getSlug());
                    break;
                }
                // Option and product chips carry an OptionValue, whose id is removed from the id
                // selection for the type.
                case 9:
                case 8:
                {
                    Collection<?> selection = viewModel.getFacetIds(currentItem.type);
                    Facets.OptionValue val = (Facets.OptionValue) data;
                    selection.remove(val.getId());
                    break;
                }
            }
            refreshResults();
        }

        /**
         * Opens the editor that matches the row type; facet rows without their own case go to the
         * generic facet dialog.
         */
        public void onChipClicked(View view)
        {
            switch (currentItem.type)
            {
                default:
                {
                    openFacetDialogFor(FilterDialog.this, currentItem.label.toString(), currentItem.type);
                    break;
                }
                case 6:
                {
                    openNestedTaxonDialogFor(FilterDialog.this);
                    break;
                }
                case 10:
                {
                    showPriceRangeDialog(FilterDialog.this);
                    break;
                }
                case 1:
                {
                    startPlaceSearch(101);
                    break;
                }
                case 9:
                case 8:
                {
                    OptionItem option = (OptionItem) currentItem;
                    openOptionDialogFor(FilterDialog.this, currentItem.type, option.optionType);
                    break;
                }
                case 7:
                {
                    openSellerSearchDialogFor(FilterDialog.this);
                    break;
                }
            }
        }

        /**
         * Taxon rows use the nested chip layout and indent each level 10 dp further, e.g. the
         * third entry gets 20 dp, and the first has its indent text emptied. Other facet rows bind
         * like any item.
         */
        public void bindFacetItem(FacetItem facetItem)
        {
            if(facetItem.type == 6)
            {
                currentItem = facetItem;
                AdvertViews.setLabelAndValue(itemView, facetItem.label, facetItem.value);
                updateChips(facetItem.getCount(), R.layout.filter_chip_nested);

                if(facetItem.getCount() == 0)
                {
                    helper.c(R.id.text2);
                    helper.g(View.VISIBLE);
                }
                else
                {
                    helper.c(R.id.text2);
                    helper.g(View.GONE);

                    for (int i = 0; i < facetItem.getCount(); i++) {
                        Facets.Facet facet = facetItem.facets.get(i);
                        ViewGroup container = (ViewGroup) chipContainer.getChildAt(i);
                        TextView indentView = (TextView) container.findViewById(R.id.indent);
                        Chip chip = (Chip) container.findViewById(R.id.chip);

                        if (i == 0) {
                            indentView.setText("");
                        }

                        indentView.setPadding(AdvertViews.dpToPx(i * 10), 0, 0, 0);
                        chip.setText(facet.toString());
                        chip.setTag(facet);
                    }
                }
            }
            else
            {
                bindItem(facetItem);
                for (int i = 0; i < facetItem.getCount(); i++) {
                    Facets.Facet facet = facetItem.facets.get(i);
                    Chip chip = (Chip) chipContainer.getChildAt(i);
                    chip.setText(facet.toString());
                    chip.setTag(facet);
                }
            }
        }

        /**
         * Records the item for the click handlers, sets the label and value text and sizes the
         * chip container; callers then fill in chip text and tags.
         */
        public final void bindItem(FilterItem filterItem)
        {
            currentItem = filterItem;
            AdvertViews.setLabelAndValue(itemView, filterItem.label, filterItem.value);
            updateChips(filterItem.getCount(), R.layout.filter_chip);

            if(filterItem.getCount() == 0)
            {
                helper.c(R.id.text2);
                helper.g(View.VISIBLE);
            }
            else
            {
                helper.c(R.id.text2);
                helper.g(View.GONE);
            }
        }
    }

    // model
    // type: 1 location, 2 availability, 4 brands, 5 gender, 6 taxon, 7 seller, 8 option, 9 product, 10 price range
    public class FilterItem
    {
        public CharSequence label;
        public CharSequence value;
        public int type;

        public FilterItem(CharSequence name, CharSequence displayText, int type) {
            this.label = name;
            this.value = displayText;
            this.type = type;
        }
        /**
         * Each subclass below overrides getCount with its own chip count.
         */
        public int getCount() { throw new NullPointerException(); }
    }

    public class ToggleItem extends FilterItem
    {
        /**
         * When selected the row has one chip, otherwise none.
         */
        public boolean selected;

        public ToggleItem(CharSequence name, CharSequence displayText, int type, boolean selected) {
            super(name, displayText, type);
            this.selected = selected;
        }

        @Override
        public int getCount() {
            return selected ? 1 : 0;
        }
    }

    public class FacetItem extends FilterItem
    {
        public List<? extends Facets.Facet> facets;

        public FacetItem(CharSequence name, List<? extends Facets.Facet> list, int type) {
            // Facet rows always show the default label as their value; the chips show the actual
            // choice.
            super(name, getContext().getString(R.string.filter_default_selection), type);
            facets = list;
        }

        @Override
        public int getCount() {
            return (facets == null) ? 0 : facets.size();
        }
    }

    public class OptionItem extends FilterItem
    {
        /**
         * Set by buildItems after construction; a null list counts as zero chips.
         */
        public List<Facets.OptionValue> optionValues;
        public Facets.OptionType optionType;

        public OptionItem(CharSequence name, CharSequence displayText, int type) {
            super(name, displayText, type);
        }

        @Override
        public int getCount() {
            return (optionValues == null) ? 0 : optionValues.size();
        }
    }

    /**
     * Turns bar pin positions, given as percent strings, back into prices for the edit boxes, e.g.
     * rangeMin 100, range 400 and pins "25" and "75" give 200 and 400.
     */
    public  void updatePriceRange(final float rangeMin, float range, final EditText mViewLeft, final EditText mViewRight,
                                  final RangeBar rangeBar, int left, int right, String leftPinValue, String rightPinValue)
    {
        // Only changes made while the bar is pressed are copied, so moving the bar from code does
        // not overwrite typed text.
        if(!rangeBar.isPressed())
            return;

        // Falls back to 10000 as the top limit when no facets are loaded.
        double maxPrice = 10000;
        if(viewModel.facets != null)
        {
            maxPrice = viewModel.facets.getMaxPrice();
        }
        double normRight = Double.valueOf(rightPinValue) / 100.0;
        double valueRight = (normRight * range) + rangeMin;
        double normLeft = Double.valueOf(leftPinValue) / 100.0;
        double valueLeft = (normLeft * range) + rangeMin;

        // Text is written only when the range is narrowed, with the left pin above 0 or the right
        // price below the maximum, and the two values are not both zero. A full span empties both
        // boxes, which the OK button reads as no price filter.
        if(((left > 0) || (valueRight < maxPrice)) && ((valueRight != 0) || (valueLeft != 0)))
        {
            String toLeft = String.format("%.0f", valueLeft);
            // Text that is already equal is not set again, so the box watchers are not set off.
            if(!mViewLeft.getText().toString().trim().equals(toLeft))
                mViewLeft.setText(toLeft);
            String toRight = String.format("%.0f", valueRight);
            if(!mViewRight.getText().toString().trim().equals(toRight))
                mViewRight.setText(toRight);
        }
        else
        {
            mViewLeft.setText("");
            mViewRight.setText("");
        }
    }
}
