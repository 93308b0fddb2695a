package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Google Maps visible region: the near-left (b) and near-right (c) corners of
 * what the map view shows.
 */
public final class VisibleRegion implements Parcelable {
    public final LatLng b;
    public final LatLng c;

    /**
     * Holds only the near corners here, whereas the Google Maps class also carries both far
     * corners and the region's LatLngBounds.
     */
    public VisibleRegion(LatLng nearLeft, LatLng nearRight) {
        this.b = nearLeft;
        this.c = nearRight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(b.b);
        dest.writeDouble(b.c);
        dest.writeDouble(c.b);
        dest.writeDouble(c.c);
    }

    public static final Creator<VisibleRegion> CREATOR = new Creator<VisibleRegion>() {
        @Override
        public VisibleRegion createFromParcel(Parcel in) {
            LatLng nearLeft = new LatLng(in.readDouble(), in.readDouble());
            LatLng nearRight = new LatLng(in.readDouble(), in.readDouble());
            return new VisibleRegion(nearLeft, nearRight);
        }

        @Override
        public VisibleRegion[] newArray(int size) {
            return new VisibleRegion[size];
        }
    };
}
