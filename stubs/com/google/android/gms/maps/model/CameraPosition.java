package com.google.android.gms.maps.model;

import java.io.Serializable;

/**
 * Stand-in for the Google Maps camera position: target (b), zoom (c), tilt (d), bearing (e).
 */
public final class CameraPosition implements Serializable {
    public final LatLng b;
    public final float c;
    public final float d;
    public final float e;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.b = target;
        this.c = zoom;
        this.d = tilt;
        this.e = bearing;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + b + ", zoom=" + c + ", tilt=" + d + ", bearing=" + e + "}";
    }
}
