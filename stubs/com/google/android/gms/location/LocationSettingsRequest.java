package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Play-services location settings request (the location requests to check).
 * a_2 is its builder (field a the requests, a() build); Builder is the same under real names.
 */
public final class LocationSettingsRequest {
    public final List<LocationRequest> requests;

    LocationSettingsRequest(List<LocationRequest> requests) {
        this.requests = Collections.unmodifiableList(new ArrayList<>(requests));
    }

    public static class a_2 {
        public final ArrayList<LocationRequest> a = new ArrayList<>();

        public LocationSettingsRequest a() {
            return new LocationSettingsRequest(a);
        }
    }

    public static final class Builder extends a_2 {
        public Builder addLocationRequest(LocationRequest request) {
            a.add(request);
            return this;
        }

        public LocationSettingsRequest build() {
            return a();
        }
    }
}
