/*
 * Keeps a fragment's locationInfo field current from device fixes. The constructor seeds it from
 * the newer of the GPS and network last known locations. Each later fix passed to
 * onLocationChanged replaces it with a fresh LocationInfo, and status and provider events are
 * ignored.
 */
package app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.core.BaseCatalogueFragment;

import c.g.c.a.callbacks.Payload;

public class LocationTracker implements LocationListener {

    public Payload callback;
    public LocationManager locationManager ;
   public LocationTracker(BaseCatalogueFragment callback , Context context){
        this.callback = callback;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // use whichever last known fix is newer, preferring network on a tie
        long diff = (gpsLocation != null ? gpsLocation.getTime() : 0L) -
                (networkLocation != null ? networkLocation.getTime() : 0L);

        // A missing fix counts as time 0. GPS at 5000 with no network fix gives diff 5000, so GPS
        // wins. No GPS with network at 5000 gives -5000, so network is used. If both are missing,
        // nothing is set.
        if (0L < diff) {
            updateLocation(gpsLocation);
        } else if (networkLocation != null) {
            updateLocation(networkLocation);
        }
    }

    public final void updateLocation(Location  location){
        LocationInfo carouselInfo = new LocationInfo(location);
        ((BaseCatalogueFragment) callback).locationInfo = carouselInfo;
    }


    @Override
    public void onLocationChanged(Location location) {
        LocationInfo carouselInfo = new LocationInfo(location);
        ((BaseCatalogueFragment) callback).locationInfo = carouselInfo;
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }
}
