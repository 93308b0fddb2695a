package c.k.a.a.l;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Maps UI settings: b(boolean) the zoom controls; field a is the delegate
 * (c.k.a.a.l.h.m) through which further settings are set by code.
 */
public final class g_2 {
    /** Zoom controls setting code. */
    public static final int ZOOM_CONTROLS = 1;

    public final c.k.a.a.l.h.m a;
    private final Map<Integer, Boolean> settings = new HashMap<>();

    public g_2() {
        this.a = new c.k.a.a.l.h.m(this);
    }

    /** Enables or disables the zoom controls. */
    public void b(boolean enabled) {
        set(ZOOM_CONTROLS, enabled);
    }

    public void set(int code, boolean enabled) {
        settings.put(code, enabled);
    }

    /** A setting by code; settings are on until turned off. */
    public boolean get(int code) {
        Boolean value = settings.get(code);
        return value == null || value;
    }
}
