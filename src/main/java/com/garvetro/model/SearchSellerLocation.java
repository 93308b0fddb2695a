/*
 * Stores a seller search point as latitude, longitude and a distance in kilometres, in a
 * serializable form.
 */
package com.garvetro.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.io.Serializable;

public class SearchSellerLocation implements Serializable {
    public double latitude;
    public double longitude;
    public double distanceKm;

    public SearchSellerLocation(Place place, Double distanceKm) {
        this.latitude = place.getLatLng().b;
        this.longitude = place.getLatLng().c;
        // distanceKm is a primitive double, so a null Double argument throws NullPointerException
        // when unboxed.
        this.distanceKm = distanceKm;
    }

    /**
     * Creates a seller location from coordinates; the texts are not stored
     */
    public SearchSellerLocation(LatLng latLng, Double distanceKm, String headingText, String detailText) {
        this.latitude = latLng.b;
        this.longitude = latLng.c;
        this.distanceKm = distanceKm;
    }

    public Double getDistanceKm() {
        return this.distanceKm;
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public void setDistanceKm(Double distance) {
        // A null argument also throws NullPointerException here when unboxed into the double
        // field.
        this.distanceKm = distance;
    }
}
