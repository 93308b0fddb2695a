/*
 * Wraps the result of a SettingsCollector built from an Android context in a JSON object under the
 * key "SettingsData", and logs a JSON error instead of throwing it.
 */
package app.location;

import android.content.Context;

import java.io.Serializable;

import app.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsPayload implements Serializable {

    /**
     * The Settings.
     */
    public SettingsCollector settings;

    /**
     * The logger.
     */
    public Logger logger = Logger.instance;

    public SettingsPayload(Context context) {
        this.settings = new SettingsCollector(context);
    }

    /**
     * Build json object.
     *
     * @return the json object
     */
    public JSONObject buildJson() {

        JSONObject collectedBrowserJson = new JSONObject();
        try {
            if (this.settings != null) {
                // putOpt adds nothing when collect() returns null, so the returned object can be
                // empty.
                collectedBrowserJson.putOpt("SettingsData", settings.collect());
            }

        } catch (JSONException e) {
            // After a JSONException, the object built so far is still returned, possibly empty.
            logger.error("DD03 :", e.getLocalizedMessage());
        }

        Logger.instance.debug("DD03","JSON created");
        return collectedBrowserJson;
    }
}
