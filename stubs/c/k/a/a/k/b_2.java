package c.k.a.a.k;

import android.content.Context;
import android.location.Location;

import c.k.a.a.r.i0;
import c.k.a.a.r.j;

/**
 * Stand-in for the Play-services fused location client. Plain: this host has no location, so
 * a() (last location) succeeds with null.
 */
public class b_2 {
    private final Context context;

    public b_2(Context context) {
        this.context = context;
    }

    /** The last known location: none. */
    public j<Location> a() {
        i0<Location> task = new i0<>();
        task.setResult(null);
        return task;
    }
}
