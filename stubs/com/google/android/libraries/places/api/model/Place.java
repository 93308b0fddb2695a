package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * Stand-in for a Places SDK place (id, name, position, address).
 */
public final class Place implements Serializable {
    /**
     * Only four Field values here, whereas the Places SDK defines many more and its Place is
     * Parcelable.
     */
    public enum Field {
        ID, NAME, LAT_LNG, ADDRESS
    }

    private final String id;
    private final String name;
    private final LatLng latLng;
    private final String address;

    public Place(String id, String name, LatLng latLng) {
        this(id, name, latLng, null);
    }

    public Place(String id, String name, LatLng latLng, String address) {
        this.id = id;
        this.name = name;
        this.latLng = latLng;
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getAddress() {
        return address;
    }
}
