/*
 * Keeps a search radius and the device location in sync between a radius spinner, a shared
 * BrowseViewModel and the Places autocomplete screen. Subclasses supply the spinner, the state and
 * a refresh action. updateRadiusFromSpinner parses the selected entry into metres,
 * applyRadiusFilter writes that into the state's SearchLocation, and refreshResults runs after it;
 * updateSpinnerFromRadius maps the stored radius back to a spinner position. requestLocation goes
 * through the permission check, the last known fix and a location-settings check, and falls back
 * to showLocationPermissionDialog; onRequestPermissionsResult calls it again. onCreate must run
 * before onViewCreated, since it creates the location client and picks the radius array that the
 * spinner adapter uses.
 */
package app.filter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import b.l.a.c_2;

import c.k.a.a.j.g.x;
import c.k.a.a.k.g_2;
import c.k.a.a.r.j;
import c.l.b.v;
import app.base.BaseDialogFragment;
import app.ui.widget.fab.CommonUtils;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.KeywordSearchItem;
import com.garvetro.appsapi.mobile.ProductSearchResponse;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.Slug;
import com.garvetro.model.SearchLocation;
import com.garvetro.network.IonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public, so subclasses and the nested adapter read and write them directly.
 */
public abstract class BaseRadiusFragment extends BaseDialogFragment {
    private static final String TAG = "BaseFilterDialogFragment";
    private static final int REQUEST_PLACE_AUTOCOMPLETE = 101;
    private static final int REQUEST_LOCATION_PERMISSIONS_MARSHMALLOW = 102;
    /**
     * Radius in metres used for new SearchLocation objects; null means no limit, which is what
     * spinner position 0 and clearFilters produce. It starts at 10000 metres, and the paths that
     * need a radius put 10000 back when it is null.
     */
    public Double radiusMetres = 10000d;
    /**
     * Last fix delivered by requestLocation's callback; it can be null, and applyRadiusFilter and
     * updateSearchLocation use it only when it is set.
     */
    public Location currentLocation;
    /**
     * String array behind the radius spinner, chosen in onCreate by the locale's miles setting;
     * index 0 is the no-limit entry, and every other entry must parse as a number once a km or mi
     * suffix is stripped.
     */
    public int radiusArrayRes;
    public c.k.a.a.k.b_2 locationClient;
    /**
     * Counts requestLocation calls made while the permission is missing; after it reaches 10 the
     * next call resets it, so the cycle starts over.
     */
    public int permissionRequestCount;

    /**
     * Positions follow radiusArrayRes, and position 0 means no radius.
     */
    public abstract Spinner getRadiusSpinner();

    /**
     * onViewCreated tolerates a null state; the other methods here assume it is set.
     */
    public abstract BrowseViewModel getBrowseState();

    /**
     * Called after a filter change has been written into getBrowseState().
     */
    public abstract void refreshResults();

    /**
     * Reads the spinner into radiusMetres, then writes it into the state's location. A location
     * that reports isCurrentLocation() is replaced by one built from currentLocation, so its
     * coordinates follow the latest fix. Any other location only gets its radius updated. With no
     * location in the state, the radius is kept only in the field.
     */
    public void applyRadiusFilter() {
        updateRadiusFromSpinner();

        if (getBrowseState().location != null) {
            if (getBrowseState().location.isCurrentLocation() && currentLocation != null) {
                getBrowseState().setLocation(new SearchLocation(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()),
                        radiusMetres, getString(R.string.location_search_current_location), ""));
            } else {
                getBrowseState().location.setRadiusMetres(radiusMetres);
            }
        }
    }

    /**
     * Without the coarse location permission, permissionRequestCount decides whether to ask for
     * it, show the settings dialog or do nothing, and the method returns. With the permission, it
     * asks locationClient for the last location and, when that is null, checks the device location
     * settings.
     */
    public void requestLocation() {
        // Ensure location permissions have been granted
        int status = b.i.e.a_2.a(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        if (status != PackageManager.PERMISSION_GRANTED) {
            // Trace with the permission still missing: call 1 asks for it (or shows the dialog if
            // the first check in the branch below passes), call 2 shows the dialog, calls 3 to 10
            // do nothing, and call 11 resets the counter to 0 and raises it to 1.
            if (permissionRequestCount >= 10) permissionRequestCount = 0;
            permissionRequestCount++;

            if (permissionRequestCount > 2)
                new StringBuilder("Skipping permission request ").append(permissionRequestCount).toString();
            else if (b.i.d.a_2.a(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) || permissionRequestCount == 2)
                showLocationPermissionDialog();
            else
                b.i.d.a_2.a(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_LOCATION_PERMISSIONS_MARSHMALLOW);

            // Returns without a location; onRequestPermissionsResult calls requestLocation again
            // once the user answers the system request.
            return;
        }

        // Success! Get the last know location
        locationClient.a().a(getActivity(), (c.k.a.a.r.g_2<Location>) location -> {
            // Stored even when null, so a failed lookup clears any earlier fix.
            currentLocation = location;
            // No last location is known, so check whether the device settings allow getting one,
            // and prompt the user if they do not.
            if (location == null) {
                LocationSettingsRequest.a_2 builder = new LocationSettingsRequest.a_2();
                GoogleApi settingsClient = c.k.a.a.k.e_2.b(getContext());
                LocationSettingsRequest settingsRequest = builder.a();
                g_2 settingsApi = c.k.a.a.k.e_2.e;
                GoogleApiClient apiClient = settingsClient.asGoogleApiClient();
                j settingsTask = PendingResultUtil.toResponseTask(((x) settingsApi).a(apiClient, settingsRequest),
                        new c.k.a.a.k.f_2());

                settingsTask.a(getActivity(), (c.k.a.a.r.g_2<c.k.a.a.k.f_2>) result -> {
                    final LocationSettingsStates states = result.getResult().c();
                    // The dialog is shown only when both flags are false.
                    final boolean locationUsable = states.b || states.c;

                    if (!locationUsable) showLocationPermissionDialog();
                });

                // Failure listener bound to the activity's lifecycle
                c_2 activity = getActivity();
                // A failed settings check is logged and leads to the same dialog as unusable
                // settings.
                c.k.a.a.r.f_2 failureListener = error -> {
                    Log.e(TAG, "checkLocationSettings fail", error);
                    showLocationPermissionDialog();
                };
                c.k.a.a.r.i0 taskImpl = (c.k.a.a.r.i0) settingsTask;
                c.k.a.a.r.y listenerCompletion = new c.k.a.a.r.y<>(c.k.a.a.r.l.a, failureListener);
                taskImpl.b.a(listenerCompletion);
                c.k.a.a.r.i0.a_2.a(activity).a(listenerCompletion);
                taskImpl.f();
            }
        });
    }

    /**
     * Clears every filter held in the browse state and the radius, then refreshes. sortBy, list
     * and deviceId keep their values, and setSeller(null) also empties the seller list and its
     * filter text. radiusMetres becomes null, the no-limit value.
     */
    public void clearFilters() {
        BrowseViewModel browseState = getBrowseState();
        browseState.brandSlugs.clear();
        browseState.availability.clear();
        browseState.optionValueIds.clear();
        browseState.productDbIds.clear();
        browseState.genders.clear();
        browseState.taxonSlug = null;
        browseState.query = null;
        browseState.minPrice = null;
        browseState.maxPrice = null;
        browseState.location = null;
        browseState.setSeller(null);
        radiusMetres = null;
        refreshResults();
    }

    /**
     * Stores a current-location SearchLocation using radiusMetres, which defaults to 10000 metres
     * when null. With no fix yet, the location is stored with null coordinates and requestLocation
     * starts. Its callback only fills currentLocation, so a later applyRadiusFilter call is what
     * can rebuild the location from it.
     */
    public void updateSearchLocation() {
        if (radiusMetres == null) radiusMetres = 10000d;

        LatLng latLng = null;

        if (currentLocation != null)
            latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

        SearchLocation location = new SearchLocation(latLng,
                radiusMetres, getString(R.string.location_search_current_location), "");

        getBrowseState().setLocation(location);

        if (currentLocation == null) requestLocation();
    }

    /**
     * The dialog text and the Settings target depend on the cause. On API 23 and later without the
     * coarse permission, it points to this app's details screen; otherwise it points to the system
     * location settings. Below API 23 the permission branch is never taken.
     */
    public void showLocationPermissionDialog() {
        boolean noPermissions = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                b.i.e.a_2.a(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            noPermissions = true;
        }

        b.b.k.k.a_2 builder = new b.b.k.k.a_2(getContext());
        builder.a(noPermissions ? R.string.location_permission_required : R.string.location_disabled);

        final boolean finalNoPermissions = noPermissions;
        builder.b(R.string.menu_settings, (dialog, which) -> {
            Intent myIntent;
            if (finalNoPermissions) {
                myIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The app details screen needs a package: URI that names this app.
                myIntent.setData(Uri.parse(new StringBuilder("package:").append(getActivity().getPackageName()).toString()));
            } else {
                myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            }
            startActivity(myIntent);
        });
        builder.b();
    }

    /**
     * Parses the selected entry into metres and stores it in radiusMetres, returning true only
     * when the value changed; position 0 gives null. Example: "25 KM" lowercases to "25 km", loses
     * "km" and trims to 25, giving 25000 metres. In a miles locale, "10 mi" gives
     * SearchLocation.milesToMetres(10).
     */
    public boolean updateRadiusFromSpinner() {
        Double newRadius = null;

        if (getRadiusSpinner().getSelectedItemPosition() > 0) {
            double selectedItemValue = Double.parseDouble(getRadiusSpinner().getSelectedItem().toString().toLowerCase()
                    .replace("km", "").replace("mi", "").trim());

            newRadius = GarvetroApplication.getAppLocale().useMiles() ? SearchLocation.milesToMetres(selectedItemValue) : selectedItemValue * 1000;
        }

        new StringBuilder("updateRadiusFromSpinner from ").append(radiusMetres).append(" to ").append(newRadius).toString();

        // Radius value has changed. Update it.
        if (!CommonUtils.objectsEqual(radiusMetres, newRadius)) {
            radiusMetres = newRadius;

            return true;
        }

        return false;
    }

    /**
     * Reverse of updateRadiusFromSpinner: selects the array entry whose value in metres matches
     * radiusMetres, and returns true only when the selection moved. A null radius, or one that
     * matches no entry, selects position 0.
     */
    public boolean updateSpinnerFromRadius() {
        int selectedItem = 0;
        if (radiusMetres != null) {
            String[] choices = getResources().getStringArray(radiusArrayRes);

            // The first entry stands for no radius limit, so it is skipped
            boolean useMiles = GarvetroApplication.getAppLocale().useMiles();
            for (int i = 1; i < choices.length; i++) {
                double selectedItemValue = Double.parseDouble(choices[i].toLowerCase()
                        .replace("km", "").replace("mi", "").trim());

                // Values within 0.01 metres count as a match, so the converted double does not
                // have to equal the stored radius exactly. Example: radiusMetres 25000 against "25
                // km" gives a difference of 0 and picks that index.
                if (Math.abs(radiusMetres - (useMiles ? SearchLocation.milesToMetres(selectedItemValue) : selectedItemValue * 1000)) < .01) {
                    selectedItem = i;
                    break;
                }
            }
        }

        int selectedPosition = getRadiusSpinner().getSelectedItemPosition();
        new StringBuilder("updateSpinnerFromRadius from ").append(selectedPosition).append(" to ").append(selectedItem).toString();

        // Is spinner's selected position out of sync with current radius?
        if (selectedPosition != selectedItem) {
            getRadiusSpinner().setSelection(selectedItem);

            return true;
        }

        return false;
    }

    /**
     * Only the place autocomplete result is handled here; every other request code goes to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PLACE_AUTOCOMPLETE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);

                new StringBuilder("Place: ").append(place.getName()).toString();

                // A place picked while the radius is null (no limit) still gets the 10000 metre
                // default.
                if (radiusMetres == null) radiusMetres = 10000d;
                // The picked place replaces any current location, and setLocation drops a nearest
                // sort when a seller is set.
                getBrowseState().setLocation(new SearchLocation(place, radiusMetres));

                refreshResults();
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.e(TAG, status.getStatusMessage());
                Toast.makeText(getContext(), status.getStatusMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the full-screen Places autocomplete and asks for the ID, name and coordinates of the
     * chosen place. The spinner is read first, so onActivityResult uses the radius the user sees.
     * Only REQUEST_PLACE_AUTOCOMPLETE starts a search; any other code only updates the radius and
     * initialises Places.
     */
    public void startPlaceSearch(int requestCode) {
        updateRadiusFromSpinner();

        // Places is initialised only when it is not already, using the key from resources.
        if (!Places.isInitialized()) {
            Places.initialize(getContext().getApplicationContext(), getString(R.string.google_geo_android_api_key));
        }

        if (requestCode == REQUEST_PLACE_AUTOCOMPLETE) {
            Location location = null;
            List<Place.Field> fields = CommonUtils.listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);

            // Start the autocomplete intent.
            Autocomplete.IntentBuilder builder = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields);

            // Any failure to get the last network fix, such as a SecurityException when the
            // permission is missing, leaves location null and falls back to the country
            // restriction below.
            try {
                LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ignore) {
            }

            // Provide a location bias where the user is most likely to search
            if (location != null) {
                // With a fix, results are biased toward bounds built from that point; without one,
                // they are limited to the locale's country code.
                LatLngBounds.a_2 bounds = new LatLngBounds.a_2();
                bounds.a(new LatLng(location.getLatitude(), location.getLongitude()));
                builder.setLocationBias(RectangularBounds.newInstance(bounds.a()));
            } else {
                builder.setCountry(GarvetroApplication.getAppLocale().getCountryCode());
            }

            builder.setHint(getString(R.string.location_search_hint));
            // The result comes back to onActivityResult with the same request code.
            startActivityForResult(builder.build(getContext()), requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationClient = c.k.a.a.k.e_2.a(getContext());

        // Both updateRadiusFromSpinner and updateSpinnerFromRadius read the same useMiles setting,
        // so they parse this array in the unit it is written in.
        radiusArrayRes = GarvetroApplication.getAppLocale().useMiles() ? R.array.search_radius_mi : R.array.search_radius_km;
    }

    /**
     * Receives the answer to the permission request made in requestLocation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSIONS_MARSHMALLOW) {
            // Request for location permission.
            String msg = "Permission granted: " + (!(permissions.length <= 0 || !permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION) || grantResults.length <= 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED);

            // Retried whatever the answer. If the permission was granted, the lookup goes ahead.
            // If it was denied, the counter becomes 2, so the settings dialog appears instead of
            // another request.
            requestLocation();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is saved for a null radius.
        if (radiusMetres != null) {
            outState.putDouble("mRadiusM", radiusMetres);
        }
    }

    /**
     * Restores radiusMetres from saved state, or else from the state's location, then wires the
     * spinner so that every selection applies the radius and refreshes.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // Without the key, the field keeps its initial 10000 metres.
            if (savedInstanceState.containsKey("mRadiusM")) radiusMetres = savedInstanceState.getDouble("mRadiusM");
        } else {
            BrowseViewModel browseState = getBrowseState();
            if (browseState != null) {
                SearchLocation location = browseState.location;
                if (location != null) radiusMetres = location.getRadiusMetres();
            }
        }

        getRadiusSpinner().setAdapter(ArrayAdapter.createFromResource(getContext(),
                radiusArrayRes, R.layout.support_simple_spinner_dropdown_item));
        getRadiusSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applyRadiusFilter();
                refreshResults();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Keyword suggestion adapter. Its Filter runs a product search for the typed text and puts a
     * search-all entry first, and getView labels that entry with the last query. getCount, getItem
     * and getView all read items, not ArrayAdapter's own list.
     */
    public static class SearchKeywordAdapter extends ArrayAdapter implements Filterable {
        public BaseRadiusFragment owner;
        public List<KeywordSearchItem> items;
        /**
         * Text from the most recent publishResults, used to label the search-all row.
         */
        public CharSequence lastQuery;
        public int itemLayoutRes;

        public SearchKeywordAdapter(BaseRadiusFragment owner) {
            super(owner.getContext(), R.layout.search_item);
            this.owner = owner;
            itemLayoutRes = R.layout.search_item;
            items = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint returns empty results with a count of 0.
                    if (constraint != null) {
                        ArrayList<KeywordSearchItem> filteredList = new ArrayList<>();

                        try {
                            ProductSearchResponse res = (ProductSearchResponse) ((v) owner.getIonHelper().get(owner.getIonHelper().ion.a(owner),
                                    new RequestDtos.ProductSearchRequest().setKeyword(constraint.toString())).execute().get()).a;

                            // The search-all entry is marked by a slug of type _all that carries
                            // the trimmed query; getView looks for that type.
                            KeywordSearchItem all = new KeywordSearchItem();
                            all.setName(constraint.toString().trim());
                            all.setSlugs(new Slug[]{new Slug("_all", constraint.toString().trim())});

                            filteredList.add(all);
                            // The response's items follow in the order the response gives them.
                            filteredList.addAll(res);
                        } catch (Exception e) {
                            android.util.Log.e(TAG, e.getMessage());
                            e.printStackTrace();

                            // Any failure, including a failed or interrupted request, yields an
                            // empty list with no search-all entry.
                            filterResults.values = new ArrayList<>();
                            filterResults.count = 0;

                            return filterResults;
                        }

                        filterResults.values = filteredList;
                        filterResults.count = filteredList.size();
                    }
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence constraint, FilterResults results) {
                    lastQuery = constraint;

                    if (results != null && results.count > 0) {
                        // Avoid errors in weird edge cases
                        items = (results.values == null) ? new ArrayList<>() : (ArrayList<KeywordSearchItem>) results.values;
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).
                        inflate(itemLayoutRes, parent, false);
            }

            KeywordSearchItem item = items.get(position);

            TextView taxonName = convertView.findViewById(R.id.taxon_name);
            TextView details = convertView.findViewById(R.id.taxon_details);

            if (FormatUtils.isEmpty(item.getSlugs()) || !"_all".equals(item.getSlugs()[0].getType())) {
                taxonName.setText(item.getName());
                details.setVisibility(View.GONE);
            } else {
                taxonName.setText(String.format("Search all %1$s", FormatUtils.firstNonEmpty(lastQuery, "").toString().trim()));
                details.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Labels each network request with the fragment tag, or with the class name when the tag is
     * empty. Product search requests get an _autocomplete suffix, so keyword lookups carry a
     * different label from the fragment's other requests.
     */
    @Override
    public void onRequestStarted(IonHelper.PendingRequest<?> request) {
        new StringBuilder("onIonRequestPreExecute. IsRequesting: ").append(isLoading()).toString();

        if (request.body instanceof RequestDtos.ProductSearchRequest)
            ((c.l.b.k) request.builder).a((Object) (FormatUtils.firstNonEmpty(getTag(), getClass().getName()) + "_autocomplete"));
        else
            ((c.l.b.k) request.builder).a((Object) FormatUtils.firstNonEmpty(getTag(), getClass().getName()));
    }
}
