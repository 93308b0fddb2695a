package com.google.android.gms.location;

/**
 * Stand-in for the Play-services location request: f(int) priority, e(int) number of updates.
 */
public final class LocationRequest {
    public int priority = 102;
    public int numUpdates = Integer.MAX_VALUE;

    /** Sets the priority. */
    public LocationRequest f(int priority) {
        this.priority = priority;
        return this;
    }

    /** Sets the number of updates. */
    public LocationRequest e(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }
}
