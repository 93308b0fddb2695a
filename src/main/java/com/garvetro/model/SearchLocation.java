/*
 * Holds a searched place's coordinates, display texts and an optional radius kept only in metres,
 * with getters and setters that convert to kilometres and miles. A null radius stays null through
 * every conversion. It acts as a recent-search entry through a creation time that callers set, and
 * is serializable and cloneable.
 */
package com.garvetro.model;

import com.ixdanor.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.garvetro.application.GarvetroApplication;

import java.io.Serializable;

/**
 * Stores a searched place with an optional search radius
 */
public class SearchLocation implements Serializable, IRecentSearchEntry, Cloneable {
    /**
     * Reciprocal of METRES_IN_MILES: 1609.344 metres times this factor gives 1.0 mile.
     */
    public static final double MILES_IN_METRES = 0.0006213711922373339;
    public static final double METRES_IN_MILES = 1609.344;

    public double latitude;
    public double longitude;
    /**
     * Heading text to be displayed
     */
    public String headingText, detailText;
    /**
     * Search radius in metres around this location
     */
    public Double radiusM;

    public SearchLocation(Place place, Double radiusMetres) {
        this.latitude = place.getLatLng().b;
        this.longitude = place.getLatLng().c;
        this.radiusM = radiusMetres;
        this.headingText = place.getName();
        this.detailText = place.getAddress();
    }


    /**
     * Creates a search location from coordinates and display texts
     */
    public SearchLocation(LatLng latLng, Double radiusMetres, String headingText, String detailText) {
        // A null latLng leaves latitude and longitude at 0, which isLocationValid then reports as
        // not valid.
        if (latLng != null) {
            this.latitude = latLng.b;
            this.longitude = latLng.c;
        }
        this.radiusM = radiusMetres;
        this.headingText = headingText;
        this.detailText = detailText;
    }


    public String getDetailText() {
        return detailText;
    }

    public String getHeadingText() {
        return headingText;
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public Double getRadiusKm() {
        // Example: radiusM 5000 gives 5.0 km.
        return (radiusM == null) ? null : radiusM / 1000d;
    }

    public Double getRadiusMetres() {
        return radiusM;
    }

    public Double getRadiusMiles() {
        // Example: 1609.344 metres gives about 1.0 mile.
        return (radiusM == null) ? null : metresToMiles(radiusM);
    }

    public boolean isCurrentLocation() {
        // True only when headingText equals the localized current-location label exactly;
        // headingText must be non-null here.
        return headingText.equals(GarvetroApplication.getContext().getString(R.string.location_search_current_location));
    }

    public boolean isLocationValid() {
        // Exactly 0,0 is treated as the unset marker, so any point with both coordinates at 0
        // reads as not valid.
        return !(latitude == 0 && longitude == 0);
    }


    public void setRadiusKm(Double radiusKm) {
        // Example: 2.5 km stores 2500.0 metres.
        this.radiusM = (radiusKm == null) ? null : radiusKm * 1000;
    }

    public void setRadiusMetres(Double radiusM) {
        this.radiusM = radiusM;
    }

    public void setRadiusMiles(Double radiusMiles) {
        this.radiusM = (radiusMiles == null) ? null : milesToMetres(radiusMiles);
    }

    @Override
    public String toString() {
        return headingText;
    }

    @Override
    public long getCreationDate() {
        return _creationDate;
    }

    public void setCreationDate(long creationDate) {
        this._creationDate = creationDate;
    }

    /**
     * Stays 0 until setCreationDate is called, since neither constructor sets it.
     */
    public long _creationDate;

    public static double metresToMiles(double metres) {
        return metres * MILES_IN_METRES;
    }

    public static double milesToMetres(double miles) {
        return miles * METRES_IN_MILES;
    }


    @Override
    public final SearchLocation clone() {
        try {
            // Object.clone copies the fields shallowly; the Strings and Double are shared, but
            // setting a radius on the copy replaces its own reference and leaves the original
            // unchanged.
            return (SearchLocation) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
