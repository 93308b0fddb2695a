/*
 * Lets the user choose a search location and radius from a list of recent locations, a Places
 * autocomplete screen or the device's location, and returns it as a serializable SearchLocation
 * extra. Every path shares state in fields: searchLocation and radiusMetres are written by the
 * click handlers, the autocomplete result and ItemClickListener, and updateViews copies them back
 * into the text view and radius spinner. The Google API client is connected in onResume and
 * disconnected in onPause; onConnected checks location settings and permission before a location
 * is stored in lastLocation. The fragment runs either as a bottom dialog that reports to its
 * target fragment or as a full screen that finishes its activity with a result.
 */
package app.filter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import b.b.k.k;
import b.b.k.u;
import b.b.k.v;
import b.i.e.a_2;

import app.logging.DebugLogger;
import app.query.ViewFinder;
import c.k.a.a.j.g.x;
import c.k.a.a.k.g_2;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;
import app.locale2.RecentSearchStore;
import app.ui.widget.fab.CommonUtils;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.garvetro.adapter.DividerItemDecoration;
import com.garvetro.adapter.WrapContentLinearLayoutManager;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.model.SearchLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the connection callbacks because googleApiClient, built in onCreate, is given this
 * fragment as its connection and failure listener.
 */
public class LocationPickerFragment extends v implements
        c.k.a.a.k.d_2, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public RecyclerView recyclerView;

    public TextView searchTextView;

    public Spinner radiusSpinner;

    /**
     * String-array resource for the spinner, chosen in onCreate from the locale's miles setting;
     * entry 0 is read as no radius by both readRadiusFromSpinner and updateViews.
     */
    public int radiusArrayRes;

    public SearchLocation searchLocation;

    /**
     * Radius in metres, or null when no radius is selected; it stays apart from searchLocation
     * until deliverResult writes it in.
     */
    public Double radiusMetres;

    public GoogleApiClient googleApiClient;

    public LocationRequest locationRequest;

    /**
     * Written only by a(Location); useCurrentLocation checks it for null to decide between
     * building a location and asking for permission.
     */
    public Location lastLocation;

    /**
     * Counter shared by onConnected and useCurrentLocation that limits how often settings prompts
     * and permission requests are shown; onConnected resets it above 10, useCurrentLocation at 10
     * or more.
     */
    public int permissionAttempts;


    @Override
    public void onConnected(Bundle bundle) {
        if (getContext() == null) {
            Log.e("LocationPickerFragment", "fragment detached!");
            return;
        }
        if (permissionAttempts > 10) {
            permissionAttempts = 0;
        }
        g_2 api = c.k.a.a.k.e_2.e;

        // The request is added only if onCreate has built it; the settings check then runs against
        // the connected client.
        LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder();
        if (locationRequest != null) {
            settingsBuilder.a.add(locationRequest);
        }
        final LocationSettingsRequest locationSettingsRequest = settingsBuilder.build();

        ((x) api).a(googleApiClient, locationSettingsRequest).setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                // The status from the result picks the branch; any status code other than the two
                // handled below does nothing.
                Status status = ((LocationSettingsResult) result).b;
                String value = "Location settings: " + status;
                // The callback can arrive after the fragment is detached, when getContext()
                // returns null and the activity calls below could not be made.
                if (getContext() == null) {
                    Log.e("LocationPickerFragment", "fragment detached!");
                    return;
                }
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Once the counter exceeds 2 the prompt is skipped; the counter only grows
                        // when startResolutionForResult does not throw.
                        if (permissionAttempts > 2) break;
                        // Location settings are not satisfied. But could be fixed by showing the user a dialog.

                        try {
                            // Show the resolution dialog.
                            status.startResolutionForResult(getActivity(), 901);
                            permissionAttempts++;
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;

                    case LocationSettingsStatusCodes.SUCCESS:
                        // Settings are satisfied; the permission check result is compared with
                        // PERMISSION_GRANTED before any location is read.
                        if (a_2.a(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // Permission is not granted
                            permissionAttempts++;
                            // Same ladder as useCurrentLocation: attempt 1 requests the permission
                            // unless the boolean check on the activity is true, attempt 2 shows
                            // showPermissionDialog, and attempt 3 and later only log.
                            if (permissionAttempts > 2) {
                                DebugLogger.message("Skipping permission request ").append(permissionAttempts).toString();
                            } else {
                                if (b.i.d.a_2.a(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) || permissionAttempts == 2) {
                                    // Permission was previously denied: point the user to the settings
                                    showPermissionDialog();

                                } else {
                                    // No explanation needed, we can request the permission.

                                    b.i.d.a_2.a(getActivity(),
                                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                            PERMISSION_REQUEST_COARSE_LOCATION);
                                }
                            }
                        } else {
                            // With permission present, the location returned for googleApiClient
                            // is stored through a(Location); when it is null, the same api object
                            // is instead given locationRequest and this fragment, whose
                            // a(Location) stores any location passed to it.
                            c.k.a.a.k.a_2 locationApi = c.k.a.a.k.e_2.d;
                            Location location = ((c.k.a.a.j.g.e0) locationApi).a(googleApiClient);
                            if (location == null) {
                                locationApi = c.k.a.a.k.e_2.d;
                                ((c.k.a.a.j.g.e0) locationApi).a(googleApiClient, locationRequest, LocationPickerFragment.this);
                            } else {
                                LocationPickerFragment.this.a(location);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Single listener for every clickable view wired in onCreateView, dispatching by view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSubmit: {
                    submit(LocationPickerFragment.this);
                    break;
                }
                case R.id.location_search_text: {
                    openPlacePicker(LocationPickerFragment.this);
                    break;
                }
                // Clear drops only the location and keeps the radius, while reset drops both; with
                // radius null, updateViews selects spinner position 0.
                case R.id.btn_clear: {
                    searchLocation = null;
                    updateViews();
                    break;
                }
                case R.id.btn_reset: {
                    searchLocation = null;
                    radiusMetres = null;
                    updateViews();
                    break;
                }
                case R.id.cell_current_location: {
                    useCurrentLocation(LocationPickerFragment.this);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * On API 23 and above with the permission not granted, shows the permission-required text and
     * the settings button opens this app's details page through a package: URI; otherwise it shows
     * the location-disabled text and opens the location source settings.
     */
    public final void showPermissionDialog() {
        boolean shouldRequest = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (a_2.a(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                shouldRequest = true;
            }
        }
        k.a_2 builder = new k.a_2(getContext());
        builder.a(shouldRequest ? R.string.location_permission_required : R.string.location_disabled);
        // Copied into a final local so the anonymous listener can read it.
        final boolean b = shouldRequest;
        builder.b(R.string.menu_settings, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !b) {
                    intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                } else {
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse(DebugLogger.message("package:").append(getActivity().getPackageName()).toString());
                    intent.setData(uri);
                }
                startActivity(intent);
            }
        });
        builder.b();
    }

    /**
     * Request code used by both permission requests and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 102;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Dialog and full-screen modes inflate different layouts; submit and reset are
        // null-checked below because a layout may lack them.
        View view = inflater.inflate(getShowsDialog() ? R.layout.fragment_location_picker_dialog : R.layout.fragment_location_picker, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getResources().getDrawable(R.drawable.abc_list_divider_holo_light)));
        // The adapter loads the recent locations in its own constructor, so getActivity() must
        // already be available here.
        recyclerView.setAdapter(new SearchLocationAdapter());

        searchTextView = (TextView) view.findViewById(R.id.location_search_text);
        radiusSpinner = (Spinner) view.findViewById(R.id.location_radius_spinner);
        // radiusArrayRes must already be set by onCreate; the spinner shows the raw strings that
        // readRadiusFromSpinner later parses.
        radiusSpinner.setAdapter(ArrayAdapter.createFromResource(getContext(), radiusArrayRes,
                R.layout.support_simple_spinner_dropdown_item));

        searchTextView.setOnClickListener(clickListener);

        View clearBtn = view.findViewById(R.id.btn_clear);
        clearBtn.setOnClickListener(clickListener);

        View currentLocBtn = view.findViewById(R.id.cell_current_location);
        currentLocBtn.setOnClickListener(clickListener);

        View submitBtn = view.findViewById(R.id.btnSubmit);
        if (submitBtn != null) {
            submitBtn.setOnClickListener(clickListener);
        }

        View resetBtn = view.findViewById(R.id.btn_reset);
        if (resetBtn != null) {
            resetBtn.setOnClickListener(clickListener);
        }
        return view;
    }


    /*
     *  try to get current location
     */
    public static void useCurrentLocation(LocationPickerFragment f) {
        // The spinner is read first so a location built below carries the radius selected now.
        f.readRadiusFromSpinner();
        // Worked cycle with lastLocation null and permission missing: tap 1 sets the counter to 1
        // and requests the permission, tap 2 sets 2 and shows the settings dialog, taps 3 to 10
        // only log, and tap 11 finds 10, resets to 0 and starts again at 1. onConnected moves the
        // same counter.
        if (f.permissionAttempts >= 10) {
            f.permissionAttempts = 0;
        }
        if (f.lastLocation == null) {
            f.permissionAttempts++;
            if (
                    a_2.a(f.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Permission is present but no location has arrived yet, so only a short message
                // is shown.
                Toast.makeText(f.getActivity(), R.string.location_unavailable, Toast.LENGTH_SHORT).show();
            } else {

                // Permission is not granted
                if (f.permissionAttempts > 2) {
                    DebugLogger.message("Skipping permission request ").append(f.permissionAttempts).toString();
                } else {
                    if (b.i.d.a_2.a(f.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) || f.permissionAttempts == 2) {
                        // Permission was previously denied: point the user to the settings
                        f.showPermissionDialog();

                    } else {
                        // No explanation needed, we can request the permission.

                        b.i.d.a_2.a(f.getActivity(),
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                PERMISSION_REQUEST_COARSE_LOCATION);
                    }
                }
            }
        } else {
            // With no radius selected, 10000 m is used for both the field and the new
            // SearchLocation, and updateViews then selects the matching spinner entry if one
            // exists.
            if (f.radiusMetres == null) {
                f.radiusMetres = 10000.0;
            }
            LatLng latLon = new LatLng(f.lastLocation.getLatitude(), f.lastLocation.getLongitude());
            f.searchLocation = new SearchLocation(latLon, f.radiusMetres,
                    f.getString(R.string.location_search_current_location), "");
            f.updateViews();
        }
    }

    /**
     * Converts the selected spinner text to metres. Position 0, or -1 when nothing is selected,
     * yields null. Otherwise units are stripped: "25 km" becomes "25 ", then 25.0, giving 25000.0
     * m; in miles the number goes through SearchLocation.milesToMetres. Text that is not a number
     * after stripping makes parseDouble throw.
     */
    public final void readRadiusFromSpinner() {
        if (radiusSpinner.getSelectedItemPosition() <= 0) {
            radiusMetres = null;
        } else {
            String value = radiusSpinner.getSelectedItem().toString();
            double radius = Double.parseDouble(value.toLowerCase().replace("km", "").replace("mi", "").trim());
            if (GarvetroApplication.getAppLocale().useMiles()) {
                radiusMetres = SearchLocation.milesToMetres(radius);
            } else {
                radiusMetres = radius * 1000;
            }
        }
    }


    /**
     * Opens the full-screen Places autocomplete asking for id, name and coordinates; the chosen
     * place comes back to onActivityResult under request code 101.
     */
    public static void openPlacePicker(LocationPickerFragment f) {

        // The radius is read first so onActivityResult can attach it to the chosen place.
        f.readRadiusFromSpinner();
        // Places is initialized on first use with the API key string resource; later calls skip
        // this.
        if (!Places.isInitialized()) {
            Places.initialize(f.getContext().getApplicationContext(),
                    f.getString(R.string.google_geo_android_api_key));
        }

        List<Place.Field> placeFields = CommonUtils.listOf(new Place.Field[]{Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG});

        Autocomplete.IntentBuilder builder = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, placeFields);
        // When a location with coordinates is already chosen, results are biased toward bounds
        // built from that single point.
        if (f.searchLocation != null && f.searchLocation.getLatLng() != null) {
            LatLngBounds.Builder llbBuilder = new LatLngBounds.Builder();
            llbBuilder.include(f.searchLocation.getLatLng());
            builder.setLocationBias(RectangularBounds.newInstance(llbBuilder.build()));
        }

        Intent intent = builder.build(f.getActivity());
        f.startActivityForResult(intent, 101);
    }

    public static void submit(LocationPickerFragment f) {
        f.deliverResult();
    }

    // Receives location updates and results of the last known location lookup.
    public final void a(Location location) {
        location.toString();
        // Only stores the location without touching the views; it is used the next time
        // useCurrentLocation runs.
        lastLocation = location;
    }


    /**
     * Pushes searchLocation and radiusMetres into the views. The spinner entries from index 1 on
     * are parsed the same way as readRadiusFromSpinner and matched within 0.01 m: with km entries,
     * 5000.0 matches "5 km" (5 * 1000). A null radius or no match selects position 0.
     */
    public final void updateViews() {
        if (searchLocation != null) {
            searchTextView.setText(searchLocation.toString());
        } else {
            searchTextView.setText("");
        }
        int index = 0;
        if (radiusMetres != null) {
            String[] radiusValues = getResources().getStringArray(radiusArrayRes);
            boolean useMiles = GarvetroApplication.getAppLocale().useMiles();
            for (int i = 1; i < radiusValues.length; i++) {
                String value = radiusValues[i];
                double radius = Double.parseDouble(value.toLowerCase().replace("km", "").replace("mi", "").trim());
                double existingMetres = useMiles ? SearchLocation.milesToMetres(radius) : radius * 1000;
                if (Math.abs(radiusMetres - existingMetres) < 0.01) {
                    index = i;
                    break;
                }
            }
        }
        radiusSpinner.setSelection(index);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the autocomplete request code is handled, and a cancelled result does nothing.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the user's selected place from the Intent.
                Place place = Autocomplete.getPlaceFromIntent(data);
                DebugLogger.message("Place: ").append(place.getName()).toString();
                // The place is wrapped with the radius as it stands before the 10000 m default
                // below, so null reaches the constructor when no radius was selected;
                // deliverResult later sets the location's radius from the spinner.
                searchLocation = new SearchLocation(place, radiusMetres);
                if (this.radiusMetres == null) {
                    this.radiusMetres = 10000.0;
                }
                updateViews();
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // On error, the status message is both logged and shown.
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.e("LocationPickerFragment", status.getStatusMessage());
                Toast.makeText(getContext(), status.getStatusMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A resolvable failure starts the resolution screen under request code 900; otherwise only
        // the error code is logged.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(getActivity(), 900);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            DebugLogger.message("Location services connection failed with code ").append(connectionResult.getErrorCode()).toString();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In dialog mode a custom theme is applied and the options menu is turned off, so the done
        // action exists only in full-screen mode.
        if (getShowsDialog()) {
            setStyle(0, R.style.FilterDialogTheme);
        }
        setHasOptionsMenu(!getShowsDialog());

        // Chosen once, so the spinner entries and the parsing in readRadiusFromSpinner and
        // updateViews agree on the unit.
        radiusArrayRes = GarvetroApplication.getAppLocale().useMiles() ? R.array.search_radius_mi : R.array.search_radius_km;

        // Saved state wins over arguments so a recreated fragment keeps the location picked in it;
        // one of the two bundles must be non-null because args is used directly. The key matches
        // onSaveInstanceState and deliverResult.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        searchLocation = (SearchLocation) args.getSerializable("garvetro.searchLocation");
        if (searchLocation != null) {
            // The radius comes from the passed location so the spinner shows it once onResume
            // calls updateViews.
            radiusMetres = searchLocation.getRadiusMetres();
        }

        // Create an instance of GoogleAPIClient.
        googleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(c.k.a.a.k.e_2.c_4)
                .build();

        // Used both in the settings check and in the fallback in onConnected when no location is
        // returned.
        locationRequest = new LocationRequest();
        locationRequest.f(102);
        locationRequest.e(1);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is shown without a title, pinned to the bottom and sized to fill the screen.
        u dialog = (u) super.onCreateDialog(savedInstanceState);
        dialog.a(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        return dialog;
    }


    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        // In dialog mode the full-size, bottom-aligned window is applied again on every resume.
        if (getShowsDialog()) {
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }
        // Pairs with the disconnect in onPause; onConnected follows once the client connects, and
        // updateViews refreshes the views from the current fields.
        googleApiClient.connect();
        updateViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_done, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the done action is handled here; it ends the screen the same way as the submit
        // button.
        if (item.getItemId() != R.id.action_done) {
            return super.onOptionsItemSelected(item);
        }
        deliverResult();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the location is saved; onCreate rebuilds radiusMetres from it.
        outState.putSerializable("garvetro.searchLocation", searchLocation);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This runs only once the connect from onResume has completed; the api object is given the
        // client and this fragment before the client is disconnected.
        if (googleApiClient.isConnected()) {
            c.k.a.a.k.a_2 locationApi = c.k.a.a.k.e_2.d;
            ((c.k.a.a.j.g.e0) locationApi).a(googleApiClient, this);
            googleApiClient.disconnect();
        }
    }

    public final void deliverResult() {
        // The spinner is read and its radius written into the location, so the returned
        // SearchLocation carries the current selection; a null location is still returned as a
        // null extra.
        readRadiusFromSpinner();
        if (searchLocation != null) {
            searchLocation.setRadiusMetres(radiusMetres);
        }
        Intent intent = new Intent();
        intent.putExtra("garvetro.searchLocation", searchLocation);
        // Dialog mode needs a target fragment, which receives the intent through onActivityResult
        // with its target request code before the dialog is dismissed; full-screen mode sets the
        // activity result and finishes.
        if (getShowsDialog()) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            dismiss();
        } else {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // The arrays are empty when the request is cancelled, so both lengths are checked; the
            // outcome is only computed, and nothing else happens for this request code.
            case PERMISSION_REQUEST_COARSE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                boolean success = permissions.length > 0
                        && permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                        && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                String message = "Permission granted: " + success;
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Lists recent searches, read once when the adapter is created and exposed to the base adapter
     * through getItemList.
     */
    public class SearchLocationAdapter extends BaseListAdapter {

        public ArrayList<SearchLocation> locations;

        /**
         * Lets ItemClickListener reach the fragment's fields and updateViews.
         */
        public final LocationPickerFragment outer = LocationPickerFragment.this;


        public SearchLocationAdapter() {
            locations = RecentSearchStore.getRecentLocations(getActivity());
            notifyDataSetChanged();
        }

        @Override
        public List<SearchLocation> getItemList() {
            return locations;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            SearchLocation location = (SearchLocation) getItem(position);
            // Each row shows a single line: the text FormatUtils.firstNonEmpty picks from the
            // detail text and then the heading text.
            String line2 = FormatUtils.firstNonEmpty(location.getDetailText(), location.getHeadingText());
            ViewFinder helper = listViewHolder.getHelper();
            helper.select(R.id.text1);
            helper.setText(line2);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = new ListViewHolder(parent, R.layout.cell_simple_horizontal);
            // The holder is stored as its own view's tag because ItemClickListener reads it back
            // from the clicked view to find the adapter position.
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(new ItemClickListener(this));
            return holder;
        }

    }
}
