package c.k.a.a.j.g;

import android.location.Location;

import c.k.a.a.k.d_2;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Play-services fused location API. Plain: this host has no location, so the
 * last location is null and requested updates never arrive.
 */
public class e0 implements c.k.a.a.k.a_2 {
    private final Map<d_2, LocationRequest> listeners = new WeakHashMap<>();

    /** The last location: none. */
    public Location a(GoogleApiClient client) {
        return null;
    }

    /** Requests updates for the listener. */
    public void a(GoogleApiClient client, LocationRequest request, d_2 listener) {
        listeners.put(listener, request);
    }

    /** Removes the listener's updates. */
    public void a(GoogleApiClient client, d_2 listener) {
        listeners.remove(listener);
    }
}
