package c.k.a.a.l.i;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for a Google Maps marker: a() position, b() remove, c() show info window.
 */
public final class b_2 {
    private final c.k.a.a.l.b_2 map;
    private final LatLng position;
    public final String title;
    public final String snippet;

    public b_2(c.k.a.a.l.b_2 map, MarkerOptions options) {
        this.map = map;
        this.position = options.b;
        this.title = options.c_4;
        this.snippet = options.d;
    }

    /** The position. */
    public LatLng a() {
        return position;
    }

    /** Removes the marker from its map. */
    public void b() {
        map.removeMarker(this);
    }

    /** Shows the info window. */
    public void c() {
        map.showInfoWindow(this);
    }
}
