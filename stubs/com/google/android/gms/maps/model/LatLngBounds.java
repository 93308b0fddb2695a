package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps bounds: south-west (b) and north-east (c) corners.
 * a_2 is the builder (a(LatLng) include, a() build); Builder is the same under its real names.
 */
public final class LatLngBounds {
    public final LatLng b;
    public final LatLng c;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.b = southwest;
        this.c = northeast;
    }

    public LatLng getCenter() {
        return new LatLng((b.b + c.b) / 2d, (b.c + c.c) / 2d);
    }

    public boolean contains(LatLng point) {
        return point.b >= b.b && point.b <= c.b && point.c >= b.c && point.c <= c.c;
    }

    /** Builder: includes points, builds the smallest bounds holding them all. */
    public static class a_2 {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        /** Includes a point. */
        public a_2 a(LatLng point) {
            south = Math.min(south, point.b);
            north = Math.max(north, point.b);
            west = Math.min(west, point.c);
            east = Math.max(east, point.c);
            return this;
        }

        /** Builds; fails when no point was included. */
        public LatLngBounds a() {
            if (Double.isInfinite(south)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }

    public static final class Builder extends a_2 {
        public Builder include(LatLng point) {
            a(point);
            return this;
        }

        public LatLngBounds build() {
            return a();
        }
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + b + ", northeast=" + c + "}";
    }
}
