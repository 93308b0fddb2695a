package c.k.a.a.l.h;

import android.os.Parcel;

/**
 * Stand-in for the Google Maps projection delegate: code 3 answers the visible region.
 */
public final class l extends c.k.a.a.j.h.a_2 {
    private final c.k.a.a.l.b_2 map;

    public l(c.k.a.a.l.b_2 map) {
        this.map = map;
    }

    @Override
    protected void onTransact(int code, Parcel data, Parcel reply) {
        if (code == 3) {
            c.k.a.a.j.h.c_2.a(reply, map.visibleRegion());
        } else {
            throw new UnsupportedOperationException("projection call " + code);
        }
    }
}
