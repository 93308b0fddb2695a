package com.google.android.gms.location;

/**
 * Stand-in for the Play-services location settings states: b GPS usable, c network location
 * usable.
 */
public final class LocationSettingsStates {
    public final boolean b;
    public final boolean c;

    public LocationSettingsStates(boolean gpsUsable, boolean networkUsable) {
        this.b = gpsUsable;
        this.c = networkUsable;
    }
}
