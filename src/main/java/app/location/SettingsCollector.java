/*
 * Reads five global device settings through the context's content resolver and returns them as one
 * JSON object keyed by short names.
 */
package app.location;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a few device settings for the device data: airplane mode, automatic time and time zone,
 * developer options and USB debugging.
 */
public class SettingsCollector implements Serializable {

    /**
     * Transient, so a deserialized collector has a null context and needs one set again before
     * collect() is called.
     */
    public transient Context context;

    public SettingsCollector(Context context) {
        this.context = context;
    }

    public JSONObject collect() throws JSONException {
        ContentResolver resolver = context.getContentResolver();
        JSONObject settings = new JSONObject();
        // Each read falls back to 0 when the setting has never been written, so a missing setting
        // reads the same as off.
        settings.put("AirplaneMode", Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0));
        settings.put("AutoTime", Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME, 0));
        settings.put("AutoTimeZone", Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME_ZONE, 0));
        settings.put("DeveloperOptions", Settings.Global.getInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0));
        settings.put("AdbEnabled", Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0));
        return settings;
    }
}
