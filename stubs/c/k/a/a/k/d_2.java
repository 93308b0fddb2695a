package c.k.a.a.k;

import android.location.Location;

/**
 * Stand-in for the Play-services location listener.
 */
public interface d_2 {
    void a(Location location);
}
