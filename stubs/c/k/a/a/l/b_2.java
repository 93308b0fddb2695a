package c.k.a.a.l;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Maps map object. Plain: a map over a plain view that records its
 * markers and camera moves (no tiles). a() camera, b() projection, c() UI settings, a(update)
 * move camera, a(options) add marker, listener setters.
 */
public class b_2 {
    /** Info window adapter. */
    public interface a_2 {
        View c(c.k.a.a.l.i.b_2 marker);
    }

    /** Camera idle listener. */
    public interface b_3 {
        void a();
    }

    /** Info window click listener. */
    public interface c_2 {
        void a(c.k.a.a.l.i.b_2 marker);
    }

    public final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), c.k.a.a.l.a_2.Mercator.MIN_ZOOM, 0, 0);
    private final List<c.k.a.a.l.i.b_2> markers = new ArrayList<>();
    /** Every camera the map moved to, in order. */
    public final List<CameraPosition> cameraMoves = new ArrayList<>();
    private final g_2 uiSettings = new g_2();
    private final e_2 projection = new e_2(this);
    private a_2 infoWindowAdapter;
    private b_3 cameraIdleListener;
    private c_2 infoWindowClickListener;
    private boolean myLocationEnabled;
    private c.k.a.a.l.i.b_2 shownInfoWindow;

    public b_2(View view) {
        this.view = view;
    }

    /** The current camera position. */
    public CameraPosition a() {
        return camera;
    }

    /** The projection between screen and map. */
    public e_2 b() {
        return projection;
    }

    /** The UI settings. */
    public g_2 c() {
        return uiSettings;
    }

    /** Moves the camera and tells the idle listener afterwards. */
    public void a(c.k.a.a.l.a_2 update) {
        camera = update.a(camera, widthPx(), heightPx(), density());
        cameraMoves.add(camera);
        view.invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraIdleListener != null) {
                    cameraIdleListener.a();
                }
            }
        });
    }

    /** Adds a marker. */
    public c.k.a.a.l.i.b_2 a(MarkerOptions options) {
        c.k.a.a.l.i.b_2 marker = new c.k.a.a.l.i.b_2(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void a(a_2 adapter) {
        infoWindowAdapter = adapter;
    }

    public void a(b_3 listener) {
        cameraIdleListener = listener;
    }

    public void a(c_2 listener) {
        infoWindowClickListener = listener;
    }

    /** Enables the my-location layer; needs a location permission, as the real map does. */
    public void a(boolean enabled) {
        Context context = view.getContext();
        if (enabled
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires a location permission");
        }
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public List<c.k.a.a.l.i.b_2> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public c.k.a.a.l.i.b_2 getShownInfoWindow() {
        return shownInfoWindow;
    }

    /** Called by a marker's remove. */
    public void removeMarker(c.k.a.a.l.i.b_2 marker) {
        markers.remove(marker);
        if (shownInfoWindow == marker) {
            shownInfoWindow = null;
        }
        view.invalidate();
    }

    /** Called by a marker's show info window. */
    public void showInfoWindow(c.k.a.a.l.i.b_2 marker) {
        shownInfoWindow = marker;
        if (infoWindowAdapter != null) {
            infoWindowAdapter.c(marker);
        }
        view.invalidate();
    }

    /** A tap on the map view: a tap on the marker whose info window shows clicks that window,
     * a tap on another marker shows its info window. */
    public void onTap(float xPx, float yPx) {
        c.k.a.a.l.i.b_2 nearest = null;
        double best = 24 * density();
        for (c.k.a.a.l.i.b_2 marker : markers) {
            float[] p = toScreen(marker.a());
            double d = Math.hypot(p[0] - xPx, p[1] - yPx);
            if (d <= best) {
                best = d;
                nearest = marker;
            }
        }
        if (nearest == null) {
            return;
        }
        if (nearest == shownInfoWindow && infoWindowClickListener != null) {
            infoWindowClickListener.a(nearest);
        } else {
            showInfoWindow(nearest);
        }
    }

    /** The screen position (pixels in the view) of a map point. */
    public float[] toScreen(LatLng point) {
        double scale = Math.pow(2, camera.c) * density();
        double cx = c.k.a.a.l.a_2.Mercator.x(camera.b.c) * scale;
        double cy = c.k.a.a.l.a_2.Mercator.y(camera.b.b) * scale;
        double x = c.k.a.a.l.a_2.Mercator.x(point.c) * scale - cx + widthPx() / 2d;
        double y = c.k.a.a.l.a_2.Mercator.y(point.b) * scale - cy + heightPx() / 2d;
        return new float[]{(float) x, (float) y};
    }

    /** The map point shown at a screen position (pixels in the view). */
    public LatLng fromScreen(float xPx, float yPx) {
        double scale = Math.pow(2, camera.c) * density();
        double x = c.k.a.a.l.a_2.Mercator.x(camera.b.c) + (xPx - widthPx() / 2d) / scale;
        double y = c.k.a.a.l.a_2.Mercator.y(camera.b.b) + (yPx - heightPx() / 2d) / scale;
        return new LatLng(c.k.a.a.l.a_2.Mercator.lat(y), c.k.a.a.l.a_2.Mercator.lng(x));
    }

    /** The near corners of what the view shows. */
    public VisibleRegion visibleRegion() {
        return new VisibleRegion(fromScreen(0, heightPx()), fromScreen(widthPx(), heightPx()));
    }

    /** View width, or the screen width before layout. */
    int widthPx() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    /** View height, or the screen height before layout. */
    int heightPx() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    @Override
    public String toString() {
        return "GoogleMap{camera=" + camera + ", markers=" + markers.size() + "}";
    }
}
