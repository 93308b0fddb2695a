package com.seatgeek.placesautocomplete;

import android.location.Location;

/**
 * Stand-in for the seatgeek places API settings (location bias). Plain: no network requests.
 */
public class PlacesApi {
    public boolean locationBiasEnabled = true;
    public Location currentLocation;
    public Long radiusMeters;

    public void setLocationBiasEnabled(boolean enabled) {
        this.locationBiasEnabled = enabled;
    }

    public void setCurrentLocation(Location location) {
        this.currentLocation = location;
    }

    public void setRadiusMeters(Long radiusMeters) {
        this.radiusMeters = radiusMeters;
    }
}
