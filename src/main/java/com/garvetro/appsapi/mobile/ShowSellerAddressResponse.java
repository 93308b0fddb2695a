package com.garvetro.appsapi.mobile;

import com.google.android.gms.maps.model.LatLng;
import java.io.Serializable;

/**
 * The seller's location, revealed on request: full address and coordinates.
 */
public class ShowSellerAddressResponse implements Serializable {
    public String fullAddress;
    public Double latitude;
    public Double longitude;

    public String getFullAddress() {
        return fullAddress;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Null when either coordinate is missing or within 0.01 of zero, the same rule as
     * Seller.getLatLng.
     */
    public LatLng getLatLng() {
        if (latitude == null || longitude == null || Math.abs(latitude) <= 0.01 || Math.abs(longitude) <= 0.01) {
            return null;
        }
        return new LatLng(latitude, longitude);
    }
}
