/*
 * Wraps a location's latitude and longitude as decimal strings and turns them into a JSON object
 * with "Latitude" and "Longitude" keys, logging its creation and any JSON error.
 */
package app.location;

import android.location.Location;

import app.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfo {
    public Logger logger = Logger.instance;
    public String latitude;
    public String longitude;


    public JSONObject toJson() {
        JSONObject checkoutInfoJSON = new JSONObject();
        try {
            //add params to JSON
            checkoutInfoJSON.putOpt("Latitude", this.latitude);
            checkoutInfoJSON.putOpt("Longitude", this.longitude);

        } catch (JSONException e) {
            logger.error("DD06 :", e.getLocalizedMessage());
        }
        Logger.instance.debug("DD06","JSON created");
        return checkoutInfoJSON;
    }


    public LocationInfo(){
    }

    public  LocationInfo(Location loc) {
        logger.debug("DD06","Initiated");
        this.latitude = String.valueOf(loc.getLatitude());
        this.longitude = String.valueOf(loc.getLongitude());
    }
}
