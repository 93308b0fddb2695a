package mapsdk.model;

import c.k.a.a.l.i.b_2;

/**
 * Holds a marker placed on a map (c.k.a.a.l.i.b_2) for the screen that placed it.
 */
public class MapHolder {

    public final b_2 marker;

    public MapHolder(b_2 marker) {
        this.marker = marker;
    }

    /** Shows the marker's info window (its title and snippet). */
    public void reveal() {
        marker.c();
    }
}
