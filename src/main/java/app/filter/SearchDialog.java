/*
 * Search form that either shows as a top-anchored dialog or is embedded in another screen. It
 * edits a BrowseViewModel (query, brand and taxon slugs, location) and launches ShopActivity with
 * it. A text watcher keeps the typed text in the loose query field. Picking an autocomplete
 * suggestion resets the model's brand, taxon and query, then fills them from the suggestion's
 * slugs. refreshResults pushes model state back into the widgets on resume and after location
 * changes. performSearch applies the radius, copies the loose query into the model only when no
 * brand or taxon is chosen, stores the location in BrowseSessionStore and starts the activity.
 */
package app.filter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import app.util.AdvertViews;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.garvetro.activity.browse.ShopActivity;
import com.garvetro.appsapi.mobile.KeywordSearchItem;
import com.garvetro.appsapi.mobile.Slug;
import com.garvetro.model.SearchLocation;

public class SearchDialog extends BaseRadiusFragment {

    /**
     * Model edited by the form; it is created in onCreate and replaced with a clone after each
     * search run while embedded.
     */
    public BrowseViewModel viewModel;
    public AutoCompleteTextView searchInput;
    public TextView locationText;
    public ImageButton currentLocationButton;
    public Spinner radiusSpinner;

    @Override
    public Spinner getRadiusSpinner() {
        return radiusSpinner;
    }

    @Override
    public WindowManager.LayoutParams createWindowParams() {
        // When shown as a dialog, the window is full width, as tall as its content and pinned to
        // the top of the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP;

        return lp;
    }

    /**
     * Loose text from the search box; performSearch moves it into the model only when no brand or
     * taxon is selected.
     */
    public String query;

    @Override
    public BrowseViewModel getBrowseState() {
        return viewModel;
    }

    @Override
    public void refreshResults() {
        // Writes the pending query back only when it differs from the trimmed box text, so
        // identical text isn't set again and the text watcher isn't refired.
        if (!FormatUtils.isEmpty(query) && !query.equals(searchInput.getText().toString().trim())) {
            searchInput.setText(query);
        }
        SearchLocation location = viewModel.location;

        // Activated marks a model location that is the device's current location; a null location
        // leaves the button off and blanks the label.
        currentLocationButton.setActivated(location != null && location.isCurrentLocation());

        if (location != null) {
            locationText.setText(location.getHeadingText());
        }
        else {
            locationText.setText("");
        }
        updateSpinnerFromRadius();
    }

    @Override
    public void clearFilters() {
        // Drops the loose query and empties the box before the base class resets the remaining
        // filters.
        query = null;
        searchInput.setText("");
        super.clearFilters();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.edit_text_search_location_bg:
                    startPlaceSearch(101);
                    break;
                case R.id.button_current_location:
                    SearchLocation location = viewModel.location;
                    // Works as a toggle: a current-location setting is cleared, and any other or
                    // missing location goes through updateSearchLocation; refreshResults then
                    // redraws the button and label.
                    if (location != null && location.isCurrentLocation()) {
                        // toggle it off
                        viewModel.setLocation(null);
                    }
                    else {
                        updateSearchLocation();
                    }
                    refreshResults();
                    break;
                case R.id.btn_search:
                    performSearch(SearchDialog.this);
                    break;
                case R.id.btn_reset:
                    clearFilters();
                    break;
            }
        }
    };

    public static void performSearch(SearchDialog dlg) {
        // Runs before the model is handed on, so whatever it changes in the model reaches the
        // intent and the session store.
        dlg.applyRadiusFilter();

        // Example: a non-empty taxonSlug or even one brand slug makes hasTaxon true, and the typed
        // query is then not copied into the model.
        boolean hasTaxon = !FormatUtils.isEmpty(dlg.viewModel.taxonSlug) || (dlg.viewModel.brandSlugs.size() > 0);

        // if we are not searching a specific brand or taxon
        // then interpret what has been entered as the query
        if (!hasTaxon) {
            if (!FormatUtils.isEmpty(dlg.query)) {
                dlg.viewModel.setQuery(dlg.query);
            }
        }

        Intent advertIntent = new Intent(dlg.getActivity(), ShopActivity.class);
        // The title extra is the model's query, which can still be null when a brand or taxon
        // drove the search.
        advertIntent.putExtra("interimTitle", dlg.viewModel.query);

        advertIntent.putExtra("garvetro.browseViewModel", dlg.viewModel);

        // Stored so that a later SearchDialog created without a model (see onCreate) starts from
        // this location.
        BrowseSessionStore.setSearchLocation(dlg.viewModel.location);

        dlg.startActivity(advertIntent);

        // A dialog just closes. An embedded form swaps to a clone with the query cleared, so the
        // next search starts empty while the instance put in the intent is left unchanged.
        if (dlg.getShowsDialog()) {
            dlg.dismiss();
        }
        else {
            dlg.viewModel = dlg.viewModel.clone();
            dlg.searchInput.setText("");
            dlg.viewModel.setQuery(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.SearchDialogTheme);

        // Saved state takes priority over arguments; either way the model is read under the same
        // key used for the intent extra.
        Bundle inputData = savedInstanceState != null ? savedInstanceState : getArguments();

        viewModel = (BrowseViewModel) inputData.getSerializable("garvetro.browseViewModel");

        // Without a model, a fresh one starts from the last location stored by performSearch.
        if (viewModel == null) {
            viewModel = new BrowseViewModel();

            viewModel.setLocation(BrowseSessionStore.searchLocation);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.include_search_form, null, false);

        searchInput = (AutoCompleteTextView) v.findViewById(R.id.edit_text_search);

        locationText = (TextView) v.findViewById(R.id.edit_text_search_location);

        View searchLocationBg = v.findViewById(R.id.edit_text_search_location_bg);

        currentLocationButton = (ImageButton) v.findViewById(R.id.button_current_location);

        radiusSpinner = (Spinner) v.findViewById(R.id.location_radius_spinner);

        StateListDrawable crosshairImage = AdvertViews.createStateListDrawable(getContext(), R.drawable.vc_crosshairs_gps,
                null, getResources().getColor(R.color.button_filter_on));
        currentLocationButton.setImageDrawable(crosshairImage);
        currentLocationButton.setOnLongClickListener(AdvertViews::showLongClickHint);

        // Embedded rather than a dialog: the form loses its background, the labels turn white, and
        // the fields get white backgrounds with 4dp horizontal and 8dp vertical padding.
        if (!getShowsDialog()) {
            v.setBackground(null);

            for (int labelId : new int[]{R.id.btn_reset, R.id.search_label, R.id.search_location_autocomplete_label,
                    R.id.location_search_radius_label})
                ((TextView) v.findViewById(labelId)).setTextColor(Color.WHITE);

            for (View ti : new View[]{searchInput, searchLocationBg, v.findViewById(R.id.location_radius_spinner_bg)})
                ti.setBackgroundResource(R.drawable.edit_text_bg_white);

            searchInput.setPadding(
                    AdvertViews.dpToPx(4), AdvertViews.dpToPx(8), AdvertViews.dpToPx(4), AdvertViews.dpToPx(8));
            locationText.setPadding(
                    AdvertViews.dpToPx(4), AdvertViews.dpToPx(8), AdvertViews.dpToPx(4), AdvertViews.dpToPx(8));

            locationText.setBackground(null);
            searchLocationBg.setBackgroundResource(R.drawable.button_rounded_with_states_white);
        }

        // hook up the autocomplete brand/taxon name stuff
        SearchKeywordAdapter adapter = new SearchKeywordAdapter(this);
        adapter.setNotifyOnChange(true);
        searchInput.setAdapter(adapter);

        searchInput.setOnItemClickListener((parent, vx, index, id) -> {

            KeywordSearchItem si = (KeywordSearchItem) parent.getItemAtPosition(index);
            // de-activate any brand/taxon
            viewModel.brandSlugs.clear();
            viewModel.taxonSlug = null;
            viewModel.setQuery(null);

            query = si.getName();

            // Example: slugs of type brands and taxon add the brand slug and set the taxon while
            // the model query stays null. An "_all" slug instead puts the trimmed typed text into
            // both the model query and the loose query.
            for (Slug slug : si.getSlugs()) {
                switch (slug.getType()) {
                    case "_all":
                        // this means we are probably not searching for a brand or a taxon so check the search
                        viewModel.setQuery(searchInput.getText().toString().trim());
                        query = viewModel.query;

                        break;
                    case "brands":
                        viewModel.brandSlugs.add(slug.getSlug());
                        break;
                    case "taxon":
                        viewModel.taxonSlug = slug.getSlug();
                        break;
                }
            }

            // Clears focus and hides the keyboard before refreshResults redraws the form from the
            // updated model.
            searchInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

            refreshResults();
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // may get called very early on when there is still no model
                if (viewModel == null)
                    return;

                // set the loose search query so much later when they launch the advert list
                query = s.toString().trim();
            }
        });

        // One listener serves the location field, the current-location button and the search and
        // reset buttons, dispatching on view id.
        searchLocationBg.setOnClickListener(clickListener);
        currentLocationButton.setOnClickListener(clickListener);

        v.findViewById(R.id.btn_search).setOnClickListener(clickListener);
        v.findViewById(R.id.btn_reset).setOnClickListener(clickListener);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the widgets with the model every time the fragment resumes.
        refreshResults();
    }
}
