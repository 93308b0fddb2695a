package com.google.android.gms.maps.model;

import java.io.Serializable;

/**
 * Stand-in for the Google Maps LatLng value: a latitude (b) and longitude (c) in degrees.
 * The same values are also public under their real names, latitude and longitude.
 */
public final class LatLng implements Serializable {
    public final double b;
    public final double c;
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.b = Math.max(-90.0d, Math.min(90.0d, latitude));
        this.c = longitude;
        this.latitude = this.b;
        this.longitude = this.c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).b == b && ((LatLng) o).c == c;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(b) * 31 + Double.hashCode(c);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + b + "," + c + ")";
    }
}
