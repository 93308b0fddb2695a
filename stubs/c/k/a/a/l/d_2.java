package c.k.a.a.l;

/**
 * Stand-in for the Google Maps map-ready callback.
 */
public interface d_2 {
    void a(b_2 map);
}
