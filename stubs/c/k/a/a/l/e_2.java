package c.k.a.a.l;

/**
 * Stand-in for the Google Maps projection: field a is its delegate (c.k.a.a.l.h.l).
 */
public final class e_2 {
    public final c.k.a.a.l.h.l a;

    public e_2(b_2 map) {
        this.a = new c.k.a.a.l.h.l(map);
    }
}
