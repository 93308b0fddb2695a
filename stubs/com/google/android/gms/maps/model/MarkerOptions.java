package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps marker options: position (b), title (c_4), snippet (d).
 */
public final class MarkerOptions {
    public LatLng b;
    public String c_4;
    public String d;

    /** Sets the position. */
    public MarkerOptions a(LatLng position) {
        this.b = position;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        return a(position);
    }
}
