package b.v;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import c.k.a.a.l.a_2;

import com.braintreepayments.api.internal.AnalyticsDatabase;
import com.braintreepayments.api.models.Authorization;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for two library helpers that share this short name: the Google Maps camera update
 * factory (a(CameraPosition), a(LatLng, zoom), a(LatLngBounds, padding)) and the Braintree
 * analytics sender (a(ctx, auth, http, url, sync)), which posts the queued events of
 * AnalyticsDatabase to the analytics URL.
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

    /**
     * Sends the queued analytics events to the analytics URL (nothing without one), on this
     * thread when synchronous; delivered events leave the queue, others stay for the next send.
     */
    public static void a(Context context, Authorization authorization, c.e.a.i0.e_2 httpClient, String analyticsUrl, boolean synchronous) {
        if (analyticsUrl == null) {
            return;
        }
        Runnable send = () -> {
            AnalyticsDatabase database = AnalyticsDatabase.getInstance(context);
            List<JSONObject> events = database.pending();
            if (events.isEmpty()) {
                return;
            }
            try {
                JSONObject meta = new JSONObject()
                        .put("platform", "Android")
                        .put("platformVersion", Integer.toString(Build.VERSION.SDK_INT))
                        .put("merchantAppId", context.getPackageName());
                JSONObject body = new JSONObject()
                        .put("analytics", new JSONArray(events))
                        .put("authorization_fingerprint", authorization.toString())
                        .put("_meta", meta);
                httpClient.post(analyticsUrl, body.toString());
                database.remove(events);
            } catch (JSONException | IOException e) {
                Log.w("BraintreeAnalytics", "Analytics events not sent: " + e);
            }
        };
        if (synchronous) {
            send.run();
        } else {
            new Thread(send).start();
        }
    }
}
