package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Play-services location settings result: b the status, c() the states.
 */
public final class LocationSettingsResult implements Result {
    public final Status b;
    private final LocationSettingsStates states;

    public LocationSettingsResult(Status status, LocationSettingsStates states) {
        this.b = status;
        this.states = states;
    }

    public LocationSettingsStates c() {
        return states;
    }

    @Override
    public Status getStatus() {
        return b;
    }
}
