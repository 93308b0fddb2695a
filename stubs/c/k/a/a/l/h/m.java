package c.k.a.a.l.h;

import android.os.Parcel;

/**
 * Stand-in for the Google Maps UI settings delegate: every call sets the setting of its code to
 * the boolean in the data parcel.
 */
public final class m extends c.k.a.a.j.h.a_2 {
    private final c.k.a.a.l.g_2 settings;

    public m(c.k.a.a.l.g_2 settings) {
        this.settings = settings;
    }

    @Override
    protected void onTransact(int code, Parcel data, Parcel reply) {
        settings.set(code, data.readInt() != 0);
    }
}
