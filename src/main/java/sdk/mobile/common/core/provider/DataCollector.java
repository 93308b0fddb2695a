/*
 * Keeps one shared collector that holds the configuration and a device description. initialize
 * fills both, and toJson combines them with the external-caller flag for sending. Calling toJson
 * before initialize yields empty Config and Device objects.
 */
package sdk.mobile.common.core.provider;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import app.location.SettingsPayload;
import app.logging.Logger;
import sdk.mobile.common.core.ui.CallerVerification;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the device data that the fingerprint task sends: the SDK configuration given by
 * configure, the device, screen, locale and settings, and whether the caller was external.
 */
public class DataCollector {

    public static DataCollector instance;

    public Logger logger = Logger.instance;
    public CallerVerification callerVerification;
    public JSONObject config = new JSONObject();
    public JSONObject deviceData = new JSONObject();

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DataCollector getInstance() {
        if (instance == null) {
            instance = new DataCollector();
        }
        return instance;
    }

    public void initialize(Context context, JSONObject config) {
        // The given config replaces the previous one outright, with no merging.
        this.config = config;
        JSONObject device = new JSONObject();
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            device.put("Manufacturer", Build.MANUFACTURER);
            device.put("Model", Build.MODEL);
            device.put("OsVersion", Build.VERSION.RELEASE);
            device.put("ApiLevel", Build.VERSION.SDK_INT);
            device.put("ScreenWidth", metrics.widthPixels);
            device.put("ScreenHeight", metrics.heightPixels);
            device.put("Locale", Locale.getDefault().toString());
            device.put("TimeZone", TimeZone.getDefault().getID());
            device.put("Settings", new SettingsPayload(context).buildJson());
        } catch (JSONException e) {
            logger.logException("DataCollector", "Collecting device data", e);
        }
        // The new object replaces deviceData even after a JSONException, so a partial description
        // can be sent.
        deviceData = device;
        // This line is logged even when collection failed.
        logger.log("LASSOEvent", "LASSO completed");
    }

    /** The collected data as one JSON object. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Config", config);
        json.put("Device", deviceData);
        // The flag is false when callerVerification was never set.
        json.put("ExternalCaller", callerVerification != null && callerVerification.externalCaller);
        return json;
    }
}
