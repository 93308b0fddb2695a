package support.maps;

import c.k.a.a.l.a_2;

import com.google.android.gms.maps.model.LatLng;

/**
 * Camera updates of the maps library (made by its factory b.v.p) under plain names.
 */
public final class CameraUpdates {

    private CameraUpdates() {
    }

    /** Centres the camera on the point at the zoom level. */
    public static a_2 zoomTo(LatLng target, float zoom) {
        return b.v.p.a(target, zoom);
    }
}
