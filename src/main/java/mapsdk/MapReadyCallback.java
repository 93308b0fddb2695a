package mapsdk;

import c.k.a.a.l.b_2;
import c.k.a.a.l.d_2;

/**
 * Hears that a map is ready, given as a {@link MapController}. It is itself a map-ready callback
 * of the maps library, so it can be handed to the map fragment directly.
 */
public interface MapReadyCallback extends d_2 {
    void onMapReady(MapController map);

    @Override
    default void a(b_2 map) {
        onMapReady(map == null ? null : new MapController(map));
    }
}
