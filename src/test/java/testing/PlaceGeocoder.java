/*
 * Replaces Geocoder's reverse lookup with an HTTP GET to the local server, turning each returned
 * place into an android Address. isPresent reports a geocoder as available, so app code that
 * checks it goes on to call getFromLocation. Results keep the server's order and are cut off at
 * maxResults.
 */
package testing;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.StandInServer;

/**
 * Stands in for the device's geocoding service (Google's, behind android.location.Geocoder):
 * reverse geocoding answered by the stand-in server's /places/geocode, nearest place first.
 * Robolectric's own shadow answers no address. Named in robolectric.properties.
 */
@Implements(Geocoder.class)
public class PlaceGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        // Coordinates are appended with Double's text form, e.g. 52.5 and 13.4 give
        // "latitude=52.5&longitude=13.4".
        URL url = new URL("http://127.0.0.1:" + StandInServer.PORT + "/places/geocode?latitude=" + latitude + "&longitude=" + longitude);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Any answer other than 200 becomes an IOException, the exception type Geocoder's
        // getFromLocation declares for a failed lookup.
        if (conn.getResponseCode() != 200) {
            throw new IOException("geocoder answered HTTP " + conn.getResponseCode());
        }
        List<Address> addresses = new ArrayList<>();
        try (InputStream in = conn.getInputStream()) {
            JsonObject answer = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement element : answer.getAsJsonArray("results")) {
                // Stops once maxResults addresses are collected; with maxResults 0 or below the
                // list stays empty.
                if (addresses.size() >= maxResults) {
                    break;
                }
                JsonObject place = element.getAsJsonObject();
                // Every address gets the US locale, whatever the place's country.
                Address address = new Address(Locale.US);
                String name = place.get("name").getAsString();
                String locality = place.get("locality").getAsString();
                address.setFeatureName(name);
                address.setLocality(locality);
                // When the place's name differs from its locality, the name is also set as the
                // sub-locality; a place named like its locality gets none.
                if (!name.equals(locality)) {
                    address.setSubLocality(name);
                }
                address.setAddressLine(0, place.get("address").getAsString());
                address.setCountryCode(place.get("country").getAsString());
                address.setLatitude(place.get("latitude").getAsDouble());
                address.setLongitude(place.get("longitude").getAsDouble());
                addresses.add(address);
            }
        }
        return addresses;
    }
}
