/*
 * Drives the map picker screen against the test server. Each test calls open with an optional
 * starting SearchLocation. It then moves the map, presses a button or menu item, or feeds a
 * permission result. Finally it checks the result the activity hands back or the dialog and map
 * state it leaves. Every test depends on open finishing first, because the map is filled in later
 * and each test reads googleMap.
 */
package com.garvetro.activity.browse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.garvetro.model.SearchLocation;
import com.google.android.gms.maps.model.LatLng;
import com.ixdanor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testing.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapPickerActivityTest extends ServerTest {

    /**
     * The location goes under the same extra key that the picker's result is read from later.
     * setup() takes the activity through create, start and resume. The wait is still needed
     * because googleMap is assigned after that, and every test dereferences it.
     */
    private static MapPickerActivity open(SearchLocation location) {
        Intent intent = new Intent().putExtra("garvetro.searchLocation", location);
        MapPickerActivity picker = Robolectric.buildActivity(MapPickerActivity.class, intent).setup().get();
        waitFor(() -> picker.googleMap != null);
        return picker;
    }

    @Test
    public void submitReturnsTheGeocodedLocationAtTheMapCentre() {
        // The radius is 10000 metres, which is about 6.21 miles, so the title the test waits for
        // reads "Within 6mi".
        MapPickerActivity picker = open(new SearchLocation(new LatLng(-33.8915, 151.2767), 10000d, "Bondi Beach", null));
        // The title depends on geocoding the map centre, so it is polled rather than read once.
        waitFor(() -> "Within 6mi of Sydney, Bondi Beach".contentEquals(picker.getSupportActionBar().d()));

        // The user drags the map to Melbourne; the camera centre is geocoded again.
        picker.googleMap.a(b.v.p.a(new LatLng(-37.8136, 144.9631), 12f));
        // The title is polled until it names Melbourne, so that the new centre has been geocoded
        // before submit is pressed.
        waitFor(() -> picker.getSupportActionBar().d().toString().endsWith(" of Melbourne"));
        picker.findViewById(R.id.btnSubmit).performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        SearchLocation picked = (SearchLocation) shadow.getResultIntent().getSerializableExtra("garvetro.searchLocation");
        assertEquals(-37.8136, picked.latitude, 1e-9);
        assertEquals(144.9631, picked.longitude, 1e-9);
        assertEquals("Melbourne", picked.getHeadingText());
        // The camera was moved at zoom 12, so the radius is only required to lie strictly between
        // 1000 and 10000 metres.
        assertTrue(picked.getRadiusMetres() > 1000 && picked.getRadiusMetres() < 10000);
    }

    @Test
    public void resetReturnsNoLocation() {
        MapPickerActivity picker = open(null);
        // When the intent carries no location, the title reads "Not set".
        assertEquals("Not set", picker.getSupportActionBar().d().toString());
        picker.findViewById(R.id.btn_reset).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Reset still finishes with RESULT_OK. The cleared location shows only as the missing
        // extra.
        assertFalse(shadowOf(picker).getResultIntent().hasExtra("garvetro.searchLocation"));
    }

    @Test
    public void myLocationAsksForThePermissionFirst() {
        MapPickerActivity picker = open(null);
        assertTrue(shadowOf(picker).getOptionsMenu().findItem(R.id.menu_my_location).isVisible());
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.menu_my_location));
        // The menu action first requests coarse location, and the my-location layer stays off
        // until a result arrives.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(picker.googleMap.isMyLocationEnabled());

        // Refused: the dialog points to the settings.
        picker.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result is expected to open a dialog whose message is the permission-required
        // string.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(picker.getString(R.string.location_permission_required), message.getText().toString());

        // Granted: the map shows the device's location (the location stand-in has no fix).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The app-wide grant is made before the GRANTED callback, so any permission check the
        // activity makes while handling it also passes.
        picker.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(picker.googleMap.isMyLocationEnabled());
    }
}
