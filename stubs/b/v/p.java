package b.v;

import android.content.Context;

import c.k.a.a.l.a_2;

import com.braintreepayments.api.models.Authorization;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for two library helpers that share this short name: the Google Maps camera update
 * factory (a(CameraPosition), a(LatLng, zoom), a(LatLngBounds, padding)) and the Braintree
 * analytics sender (a(ctx, auth, http, url, sync)), which is plain here: it sends nothing.
 */
public class p {
    public static a_2 a(CameraPosition position) {
        return a_2.toPosition(position);
    }

    public static a_2 a(LatLng target, float zoom) {
        return a_2.toLatLngZoom(target, zoom);
    }

    public static a_2 a(LatLngBounds bounds, int paddingPx) {
        return a_2.toBounds(bounds, paddingPx);
    }

    /** Sends queued analytics events: plain, no analytics leave this machine. */
    public static void a(Context context, Authorization authorization, c.e.a.i0.e_2 httpClient, String analyticsUrl, boolean synchronous) {
    }
}
