package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for a Places SDK rectangular location bias.
 */
public final class RectangularBounds {
    /**
     * Lacks the SDK's getSouthwest and getNortheast accessors.
     */
    public final LatLngBounds bounds;

    private RectangularBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public static RectangularBounds newInstance(LatLngBounds bounds) {
        return new RectangularBounds(bounds);
    }
}
