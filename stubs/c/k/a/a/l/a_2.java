package c.k.a.a.l;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the Google Maps camera update: computes the new camera from the current one and
 * the map view's size. Made by b.v.p (the camera update factory).
 */
public abstract class a_2 {
    /** The new camera for a map view of the given size (pixels) and density. */
    public abstract CameraPosition a(CameraPosition current, int widthPx, int heightPx, float density);

    public static a_2 toPosition(final CameraPosition position) {
        return new a_2() {
            @Override
            public CameraPosition a(CameraPosition current, int widthPx, int heightPx, float density) {
                return position;
            }
        };
    }

    public static a_2 toLatLngZoom(final LatLng target, final float zoom) {
        return new a_2() {
            @Override
            public CameraPosition a(CameraPosition current, int widthPx, int heightPx, float density) {
                return new CameraPosition(target, zoom, current.d, current.e);
            }
        };
    }

    /** Centres on the bounds at the largest zoom that shows them inside the padding. */
    public static a_2 toBounds(final LatLngBounds bounds, final int paddingPx) {
        return new a_2() {
            @Override
            public CameraPosition a(CameraPosition current, int widthPx, int heightPx, float density) {
                double x0 = Mercator.x(bounds.b.c);
                double x1 = Mercator.x(bounds.c.c);
                double y0 = Mercator.y(bounds.c.b);
                double y1 = Mercator.y(bounds.b.b);
                double widthDp = Math.max(1, (widthPx - 2 * paddingPx) / density);
                double heightDp = Math.max(1, (heightPx - 2 * paddingPx) / density);
                double zoomX = x1 - x0 <= 0 ? Mercator.MAX_ZOOM : log2(widthDp / (x1 - x0));
                double zoomY = y1 - y0 <= 0 ? Mercator.MAX_ZOOM : log2(heightDp / (y1 - y0));
                float zoom = (float) Math.max(Mercator.MIN_ZOOM, Math.min(Mercator.MAX_ZOOM, Math.min(zoomX, zoomY)));
                LatLng centre = new LatLng(Mercator.lat((y0 + y1) / 2), Mercator.lng((x0 + x1) / 2));
                return new CameraPosition(centre, zoom, current.d, current.e);
            }
        };
    }

    static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    /** Web Mercator on a 256 dp world at zoom 0. */
    public static final class Mercator {
        public static final float MIN_ZOOM = 2f;
        public static final float MAX_ZOOM = 21f;

        public static double x(double lng) {
            return (lng + 180d) / 360d * 256d;
        }

        public static double y(double lat) {
            double sin = Math.sin(Math.toRadians(Math.max(-85d, Math.min(85d, lat))));
            return (0.5d - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256d;
        }

        public static double lng(double x) {
            return x / 256d * 360d - 180d;
        }

        public static double lat(double y) {
            return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / 256d))));
        }
    }
}
