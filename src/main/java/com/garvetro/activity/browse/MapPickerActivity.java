/*
 * Lets the user pick a search area by moving a map. The camera centre becomes the location, and
 * half the distance between two points of the visible region becomes the radius. onCreate takes a
 * starting SearchLocation from the intent or from saved state and asks the map fragment for the
 * map; a(c.k.a.a.l.b_2) then moves the camera to that location or to the app's country. Each call
 * of a() starts a GeocodeTask or refreshes the title. buildSearchLocation turns the map state and
 * the last geocoded point into the SearchLocation that the title, the saved state and the
 * submitted result all use.
 */
package com.garvetro.activity.browse;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import b.b.k.k;
import b.v.p;

import c.k.a.a.j.h.c_2;
import c.k.a.a.l.d_2;
import c.k.a.a.l.g_2;
import c.k.a.a.l.h.l;
import c.k.a.a.l.h.m;

import app.ui.widget.fab.CommonUtils;
import app.util.FormatUtils;
import app.base.BaseActivity;
import app.filter.GeocodeTask;

import com.ixdanor.R;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.VisibleRegion;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.model.SearchLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Google maps activity
 */

public class MapPickerActivity extends BaseActivity implements
        d_2, c.k.a.a.l.b_2.b_3 {

    /**
     * Null until the map arrives in a(c.k.a.a.l.b_2); finishWithResult, buildSearchLocation and
     * requestLocationPermission check it so that they can run before then.
     */
    public c.k.a.a.l.b_2 googleMap;
    /**
     * The point that was last geocoded; null means nothing has been geocoded yet. Both a() and
     * buildSearchLocation compare the camera centre to it against a threshold of 500.
     */
    public LatLng latLng;
    /**
     * Only the first entry is read, and only when the camera centre is within 500 of latLng.
     */
    public ArrayList<Address> addresses;
    /**
     * Assigned only when the map opens on the app's country, so a() can treat that starting view
     * as a stop.
     */
    public CameraPosition cameraPosition;
    /**
     * Starting location from the intent or from saved state; buildSearchLocation returns it
     * unchanged until the map is ready.
     */
    public SearchLocation searchLocation;
    public int geocodeAttempts;

    /**
     * When user pressed cancel or confirm button
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Reset passes true and submit passes false to finishWithResult; any other view id is
            // ignored.
            int id = view.getId();
            switch (id) {
                case R.id.btn_reset:
                    finishWithResult(MapPickerActivity.this, true);
                    break;
                case R.id.btnSubmit:
                    finishWithResult(MapPickerActivity.this, false);
                    break;
            }
        }
    };

    /**
     * Does nothing until the map is ready: no result is set and the activity stays open. A reset
     * returns RESULT_OK without a "garvetro.searchLocation" extra, so the caller tells the two
     * outcomes apart by whether that extra is present.
     */
    public static void finishWithResult(MapPickerActivity activity, boolean deleted) {
        if (activity.googleMap != null) {
            if (deleted) {
                // Location deleted, return no extra data
                Intent intent = new Intent();
                activity.setResult(RESULT_OK, intent);
                activity.finish();
            } else {
                // Location set
                SearchLocation searchLocation = activity.buildSearchLocation();
                Intent intent = new Intent();
                intent.putExtra("garvetro.searchLocation", searchLocation);
                activity.setResult(RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle;
        setContentView(R.layout.activity_map_picker);

        // A fresh launch reads the caller's extras. A recreation reads the value that
        // onSaveInstanceState stored under the same key, which is the location built from the
        // camera at that moment.
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }

        // restore state from bundle, to preserve search location
        searchLocation = (SearchLocation) bundle.getSerializable("garvetro.searchLocation");

        findViewById(R.id.btn_reset).setOnClickListener(clickListener);
        findViewById(R.id.btnSubmit).setOnClickListener(clickListener);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .a(R.id.map);

        mapFragment.a(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_map_picker, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.menu_my_location) {
            requestLocationPermission();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem locationMenuItem = menu.findItem(R.id.menu_my_location);

        // The item is shown only when location is not usable, meaning the permission is missing or
        // both the network and GPS providers are off. Tapping it starts the permission or settings
        // flow.
        boolean locationDisabled = !isLocationEnabled();

        locationMenuItem.setVisible(locationDisabled);

        super.onPrepareOptionsMenu(menu);

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 101 is the request code that requestLocationPermission passes. Only the first permission
        // and the first result are checked.
        if (requestCode == 101) {
            boolean permissionResult = (permissions.length > 0) &&
                    permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);

            // Calling requestLocationPermission again now takes its granted branch, which shows
            // the settings dialog if both providers are still off.
            if (permissionResult) {
                // We have permission, check if we need to request the user to enable location services
                requestLocationPermission();
            } else {
                // Cancelled permission dialog
                showPermissionDialog();
            }

            // Update map pin icon
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Update title - show address
     */
    @Override
    public void onResume() {
        super.onResume();
        // update title
        updateTitle();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the location built from the camera rather than the starting one, so a recreated
        // activity reopens where the user had moved the map.
        outState.putSerializable("garvetro.searchLocation", buildSearchLocation());
    }

    @SuppressLint("DefaultLocale")
    public final void updateTitle() {
        // Parts are added only when non-empty, detail text before heading text, and are then
        // joined with ", ".
        SearchLocation location = buildSearchLocation();
        if (location != null) {
            // if location is set, we show search location
            List<String> strings = new ArrayList<>();
            if (!FormatUtils.isEmpty(location.getDetailText())) {
                strings.add(location.getDetailText());
            }
            if (!FormatUtils.isEmpty(location.getHeadingText())) {
                strings.add(location.getHeadingText());
            }
            boolean isUseMiles = GarvetroApplication.getAppLocale().useMiles();
            Double radiusMetres = location.getRadiusMetres();

            String title = FormatUtils.join(strings, ", ", true);

            // Only show the radius if it's valid
            if (radiusMetres != null && radiusMetres != Double.MAX_VALUE && !title.startsWith("Loading...")) {
                // The radius prefix is skipped when radiusMetres is null or Double.MAX_VALUE, or
                // when the title begins with the "Loading..." placeholder. %.0f rounds, so a
                // radius of 4.6 in the chosen unit shows as "Within 5km of ...".
                if (isUseMiles) {
                    title = String.format("Within %.0fmi of %s",
                            location.getRadiusMiles(), title);
                } else {
                    title = String.format("Within %.0fkm of %s",
                            location.getRadiusKm(), title);
                }
            }

            getSupportActionBar().a(title);
        } else {
            // no location set
            getSupportActionBar().a("Not set");
        }
    }

    /**
     * Without the permission it only asks for it, with request code 101, and the answer arrives in
     * onRequestPermissionsResult. With the permission it calls googleMap.a(true) when the map
     * exists and shows the dialog when both providers are off.
     */
    public final void requestLocationPermission() {

        boolean permissionEnabled = b.i.e.a_2.a(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (!permissionEnabled) {
            b.i.d.a_2.a(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    101);
        } else {
            if (googleMap != null) {
                googleMap.a(true);
            }
        }

        if (permissionEnabled && !isLocationEnabled()) {
            showPermissionDialog();
        }
    }

    public final boolean isLocationEnabled() {

        // False without the coarse location permission. Otherwise true if either the network or
        // the GPS provider is enabled; any exception from the location service also gives false.
        boolean isLocationEnabled = false;

        boolean permissionEnabled = b.i.e.a_2.a(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (permissionEnabled) {
            try {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                isLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                return isLocationEnabled;
            }
        }

        return isLocationEnabled;
    }

    public final void showPermissionDialog() {

        // True only on API level M or later while the permission is missing. It picks both the
        // message and the settings screen the listener opens.
        boolean requestPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && b.i.e.a_2.a(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;

        k.a_2 builder = new k.a_2(this);
        builder.a(requestPermission ? R.string.location_permission_required : R.string.location_disabled);

        builder.b(R.string.menu_settings,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent;
                        // With the permission missing, the intent targets this app's details
                        // settings, built from the package name; otherwise it targets the system
                        // location settings.
                        if (requestPermission) {
                            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + getPackageName());
                            intent.setData(uri);
                        } else {
                            intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        }
                        startActivity(intent);
                    }
                });
        builder.b();
    }

    /**
     * Until the map is ready this returns the starting searchLocation, which may be null. After
     * that it builds a new location from the camera: the centre is the point, names come from the
     * last geocode only when that point lies within 500 of the centre, and the radius is half the
     * span of the visible region.
     */
    public final SearchLocation buildSearchLocation() {

        if (googleMap == null) {
            return searchLocation;
        }
        CameraPosition position = googleMap.a();
        LatLng source = position.b;

        Float distance = null;

        if (latLng != null) {
            distance = CommonUtils.distanceBetweenCoordinates(
                    source.b, source.c,
                    latLng.b, latLng.c);
        }

        // Placeholder kept when no nearby geocode result exists; updateTitle checks for this text.
        String subLocality = "Loading...";
        String locality = null;

        // Take latLng 300 from the centre and a first address with no sub-locality and locality
        // "Leeds". placeName and locality are then both "Leeds", locality is cleared, and the
        // result carries "Leeds" with a null locality. At a distance of 600 the names stay
        // "Loading..." and null.
        if (distance != null && distance <= 500) {
            // marker is close to the geocoded point, use its address
            String placeName = FormatUtils.firstNonEmpty(
                    addresses.get(0).getSubLocality(),
                    addresses.get(0).getLocality());
            locality = addresses.get(0).getLocality();
            if (CommonUtils.objectsEqual(placeName, locality)) {
                // if sub-locality is the only one known it will be value both locality and sublocality
                locality = null;
            }

            if (placeName != null) {
                subLocality = placeName;
            }
        }

        // estimate radius
        double radius = Double.MAX_VALUE;

        if (googleMap != null) {
            c.k.a.a.l.e_2 projection = googleMap.b();
            VisibleRegion bounds;
            try {
                // Read the visible region from the projection delegate
                c.k.a.a.j.h.a_2 delegate = (l) projection.a;
                Parcel parcel = delegate.a(3, delegate.b());
                bounds = c_2.a(parcel, VisibleRegion.CREATOR);
                parcel.recycle();
            } catch (RemoteException ex) {
                throw new RuntimeRemoteException(ex);
            }
            // Halving gives the distance from the centre, which is stored as radiusMetres; points
            // 10000 apart give a radius of 5000.
            radius = CommonUtils.distanceBetweenPoints(bounds.b, bounds.c) / 2f;
        }

        Double radiusMetres = radius;

        return new SearchLocation(
                source,
                radiusMetres,
                subLocality,
                locality);
    }

    /**
     * Stores the map and registers this activity on it, then changes two UI settings. It next
     * tries googleMap.a(true), which can throw SecurityException without permission, and finally
     * moves the camera.
     */
    @Override
    public void a(c.k.a.a.l.b_2 googleMap) {
        this.googleMap = googleMap;
        this.googleMap.a(this);
        g_2 uiSettings = this.googleMap.c();
        uiSettings.b(false);

        try {
            // Disable a further UI setting through the settings delegate
            c.k.a.a.j.h.a_2 delegate = (m) uiSettings.a;
            Parcel parcel = delegate.b();
            c_2.a(parcel, false);
            delegate.b(6, parcel);
        } catch (RemoteException ex) {
            throw new RuntimeRemoteException(ex);
        }

        try {
            this.googleMap.a(true);
        } catch (SecurityException ex) {
            // location not permitted, do nothing
        }

        // Center on the search location or on the app's country
        float zoom;

        // scale based on screen density
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Screen width in density-independent pixels; for example, 1080 px at density 2.625 gives
        // about 411 dp.
        float actualScreenWidthDp = metrics.widthPixels / metrics.density;

        if (searchLocation != null) {
            // With a radius, the zoom fits the diameter across the screen width; without one, a
            // fixed zoom of 15 is used.
            if (searchLocation.getRadiusMetres() != null) {
                zoom = calculateZoom(
                        searchLocation.getRadiusMetres() * 2,
                        actualScreenWidthDp,
                        searchLocation.getLatLng().b);
            } else {
                zoom = 15;
            }

            c.k.a.a.l.a_2 camera = p.a(searchLocation.getLatLng(), zoom);
            this.googleMap.a(camera);

        } else { // Center on user 's country
            // Elements 0 and 1 are used as the country's coordinates, and element 2, doubled, as
            // the distance to fit. A null array leaves the camera where it is and cameraPosition
            // null.
            double[] latlng = GarvetroApplication.getAppLocale().getCountryLatLngRad();
            if(latlng != null) {
                LatLng countryCenter = new LatLng(latlng[0], latlng[1]);
                zoom = calculateZoom(
                        latlng[2] * 2,
                        actualScreenWidthDp,
                        countryCenter.b);
                cameraPosition = new CameraPosition(countryCenter, zoom, 0, 0);
                c.k.a.a.l.a_2 camera = p.a(cameraPosition);
                this.googleMap.a(camera);
            }

        }
    }

    /**
     * Zoom level at which the given distance in metres fits the screen width at the given latitude
     */
    public static float calculateZoom(double distanceMetres, double screenWidthDp, double latitude) {
        // Zoom is log base 2 of (screenWidthDp × 4.003E07 × cos(latitude)) divided by
        // (distanceMetres × 256). At latitude 0, with 256 dp and 39092 metres, the ratio is about
        // 1024, giving zoom 10. Doubling the distance, or moving to latitude 60 where the cosine
        // is 0.5, lowers the zoom by 1.
        return (float) (Math.log(screenWidthDp * 4.003E07 * Math.cos(latitude * Math.PI / 180.0) / (distanceMetres * 256.0))
                / Math.log(2.0));
    }

    @Override
    public void a() {
        // isStop can be true only while cameraPosition is set. The current position must also stay
        // within 0.1 of it on field c and under 500 from it on field b. isStop is passed to
        // GeocodeTask inverted, and it also suppresses the plain title refresh.
        boolean isStop = false;
        CameraPosition position = googleMap.a();
        if (cameraPosition != null && Math.abs(position.c - cameraPosition.c) < 0.1 &&
                 CommonUtils.distanceBetweenPoints(
                        position.b, cameraPosition.b) < 500) {
            isStop = true;
        }
        LatLng source = position.b;
        Float distance = null;

        if (latLng != null) {
            distance = CommonUtils.distanceBetweenCoordinates(
                    source.b, source.c,
                    latLng.b, latLng.c);
        }

        // At most four geocode requests at a time: GeocodeTask gives its count back when it ends. A
        // request is made only when nothing has been geocoded yet or the centre has moved more
        // than 500 from the last geocoded point.
        if (geocodeAttempts < 4 && (distance == null || distance > 500)) {
            // On the first call latLng is null, so distance is null, a task starts and
            // geocodeAttempts becomes 1. A later call within 500 of latLng skips geocoding and
            // calls only updateTitle, unless isStop is true.
            geocodeAttempts++;
            // try to geocode current location
            GeocodeTask task = new GeocodeTask(this, source, !isStop);
            task.execute(this, source);
        } else if (!isStop) {
            // no need to geocode
            updateTitle();
        }
    }

}
