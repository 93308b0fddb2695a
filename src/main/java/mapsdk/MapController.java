package mapsdk;

import c.k.a.a.l.a_2;
import c.k.a.a.l.b_2;
import c.k.a.a.l.g_2;

import com.google.android.gms.maps.model.MarkerOptions;

import mapsdk.model.MapHolder;

/**
 * The app's handle on a map of the maps library (c.k.a.a.l.b_2), under plain names.
 */
public class MapController {

    public final b_2 map;

    public MapController(b_2 map) {
        this.map = map;
    }

    public UiSettings getUiSettings() {
        return new UiSettings(map.c());
    }

    /** Adds a marker; the holder shows or removes it later. */
    public MapHolder addMarker(MarkerOptions options) {
        return new MapHolder(map.a(options));
    }

    public void moveCamera(a_2 update) {
        map.a(update);
    }

    /** The map's UI settings under plain names. */
    public static class UiSettings {
        /** Setting code of the compass, beside the library's own zoom controls code. */
        public static final int COMPASS = 2;

        public final g_2 settings;

        public UiSettings(g_2 settings) {
            this.settings = settings;
        }

        public void setCompassEnabled(boolean enabled) {
            settings.set(COMPASS, enabled);
        }
    }
}
