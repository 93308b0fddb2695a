/*
 * Answers place autocomplete and details lookups with blocking HTTP GETs to a server on the
 * loopback address and parses the JSON replies with Gson. Autocomplete sends the bias point, plus
 * the radius when set, only while bias is on and a location is set. Any status other than 200
 * throws IOException.
 */
package com.seatgeek.placesautocomplete;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seatgeek.placesautocomplete.model.Place;
import com.seatgeek.placesautocomplete.model.PlaceDetails;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Stand-in for the seatgeek places API: its settings (location bias: a point and a radius) and
 * its two blocking calls, answered by the stand-in server's place list (/places/autocomplete with
 * the bias, /places/details). Call them off the main thread.
 */
public class PlacesApi {
    static final String SERVICE = "http://127.0.0.1:" + StandInServer.PORT + "/places/";

    public boolean locationBiasEnabled = true;
    public Location currentLocation;
    public Long radiusMeters;

    public void setLocationBiasEnabled(boolean enabled) {
        this.locationBiasEnabled = enabled;
    }

    public void setCurrentLocation(Location location) {
        this.currentLocation = location;
    }

    public void setRadiusMeters(Long radiusMeters) {
        this.radiusMeters = radiusMeters;
    }

    /** The places matching the typed text, those near the bias point first when it is on. */
    public List<Place> autocomplete(String input) throws IOException {
        StringBuilder query = new StringBuilder("autocomplete?input=").append(URLEncoder.encode(input, StandardCharsets.UTF_8));
        if (locationBiasEnabled && currentLocation != null) {
            query.append("&latitude=").append(currentLocation.getLatitude()).append("&longitude=").append(currentLocation.getLongitude());
            if (radiusMeters != null) {
                query.append("&radius=").append(radiusMeters);
            }
        }
        List<Place> places = new ArrayList<>();
        for (JsonElement element : get(query.toString()).getAsJsonArray("predictions")) {
            JsonObject place = element.getAsJsonObject();
            places.add(new Place(place.get("address").getAsString(), place.get("id").getAsString()));
        }
        return places;
    }

    public PlaceDetails details(String placeId) throws IOException {
        JsonObject answer = get("details?place_id=" + URLEncoder.encode(placeId, StandardCharsets.UTF_8));
        return new Gson().fromJson(answer.get("result"), PlaceDetails.class);
    }

    private static JsonObject get(String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(SERVICE + path).openConnection();
        if (conn.getResponseCode() != 200) {
            throw new IOException("places service answered HTTP " + conn.getResponseCode());
        }
        try (InputStream in = conn.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
