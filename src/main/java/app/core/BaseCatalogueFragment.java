package app.core;

import app.location.LocationInfo;

import c.g.c.a.callbacks.Payload;

/**
 * The device-data payload: its name, whether it is enabled, and the last location that a
 * LocationTracker wrote into it.
 */
public class BaseCatalogueFragment implements Payload {
    public final String name;
    public final boolean enabled;
    public LocationInfo locationInfo;

    public BaseCatalogueFragment(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
