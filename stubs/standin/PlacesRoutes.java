/*
 * Registers three GET routes on the server that filter the seed's "places" array in memory:
 * autocomplete keeps places that match every typed word and the country, then sorts them by an
 * optional radius, a name prefix and distance; details builds address components for one place;
 * geocode keeps places within GEOCODE_KM of the point, nearest first, with distances from km.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for Google's place services, answered from the seed's "places" (id, name, address,
 * locality, country, latitude, longitude; street addresses also state, state_code, postcode):
 * /places/autocomplete?input=..[&country=..][&latitude=..&longitude=..[&radius=..]] the places
 * whose name or address holds every typed word, those within radius metres of the point first,
 * then names starting with the text, then nearest to the point;
 * /places/details?place_id=.. the place's name and address components (Google's types);
 * /places/geocode?latitude=..&longitude=.. the places within 50 km of the point, nearest
 * first (reverse geocoding).
 */
final class PlacesRoutes {
    private static final double GEOCODE_KM = 50;

    private PlacesRoutes() {
    }

    static void register(StandInServer server) {
        server.route("GET", "/places/autocomplete", r -> {
            Map<String, String> q = r.query();
            String input = q.getOrDefault("input", "").trim().toLowerCase(Locale.ROOT);
            String country = q.getOrDefault("country", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : server.store.getAsJsonArray("places")) {
                JsonObject place = element.getAsJsonObject();
                String text = (StandInServer.text(place, "name") + " " + StandInServer.text(place, "address")).toLowerCase(Locale.ROOT);
                boolean matches = !input.isEmpty();
                for (String word : input.split("\\s+")) {
                    matches &= text.contains(word);
                }
                if (matches && (country.isEmpty() || country.equalsIgnoreCase(StandInServer.text(place, "country")))) {
                    found.add(place);
                }
            }
            Comparator<JsonObject> order = Comparator.comparing(place -> !StandInServer.text(place, "name").toLowerCase(Locale.ROOT).startsWith(input));
            if (q.containsKey("latitude") && q.containsKey("longitude")) {
                double lat = Double.parseDouble(q.get("latitude"));
                double lng = Double.parseDouble(q.get("longitude"));
                if (q.containsKey("radius")) {
                    double radiusKm = Double.parseDouble(q.get("radius")) / 1000;
                    order = Comparator.<JsonObject, Boolean>comparing(place -> km(place, lat, lng) > radiusKm).thenComparing(order);
                }
                order = order.thenComparingDouble(place -> km(place, lat, lng));
            }
            found.sort(order);
            // Unlike Google's Places API, the predictions here are the seed's place objects as
            // stored, not objects with description and place_id, and the answer has no status
            // field.
            r.send(200, answer("predictions", found));
        });
        server.route("GET", "/places/details", r -> {
            JsonObject place = server.findById("places", r.query().getOrDefault("place_id", ""));
            if (place == null) {
                r.fail(404, "No such place");
                return;
            }
            JsonArray components = new JsonArray();
            components.add(component(StandInServer.text(place, "locality"), StandInServer.text(place, "locality"), "locality", "political"));
            if (place.has("state")) {
                components.add(component(StandInServer.text(place, "state"), StandInServer.text(place, "state_code"), "administrative_area_level_1", "political"));
            }
            String country = StandInServer.text(place, "country");
            components.add(component(new Locale("", country).getDisplayCountry(Locale.ENGLISH), country, "country", "political"));
            if (place.has("postcode")) {
                components.add(component(StandInServer.text(place, "postcode"), StandInServer.text(place, "postcode"), "postal_code"));
            }
            JsonObject details = new JsonObject();
            details.addProperty("place_id", StandInServer.text(place, "id"));
            details.addProperty("name", StandInServer.text(place, "name"));
            details.addProperty("formatted_address", StandInServer.text(place, "address"));
            details.add("address_components", components);
            JsonObject answer = new JsonObject();
            answer.add("result", details);
            r.send(200, answer);
        });
        server.route("GET", "/places/geocode", r -> {
            Map<String, String> q = r.query();
            if (!q.containsKey("latitude") || !q.containsKey("longitude")) {
                r.fail(422, "latitude and longitude are required");
            }
            double lat = Double.parseDouble(q.get("latitude"));
            double lng = Double.parseDouble(q.get("longitude"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : server.store.getAsJsonArray("places")) {
                if (km(element.getAsJsonObject(), lat, lng) <= GEOCODE_KM) {
                    found.add(element.getAsJsonObject());
                }
            }
            found.sort(Comparator.comparingDouble(place -> km(place, lat, lng)));
            // As with autocomplete, the results are the seed's place objects as stored, with no
            // status field, unlike Google's geocoding answers.
            r.send(200, answer("results", found));
        });
    }

    private static JsonObject component(String longName, String shortName, String... types) {
        JsonObject component = new JsonObject();
        component.addProperty("long_name", longName);
        component.addProperty("short_name", shortName);
        JsonArray list = new JsonArray();
        for (String type : types) {
            list.add(type);
        }
        component.add("types", list);
        return component;
    }

    private static JsonObject answer(String key, List<JsonObject> places) {
        JsonArray list = new JsonArray();
        places.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add(key, list);
        return answer;
    }

    /** Great-circle distance in kilometres from the place to the point. */
    static double km(JsonObject place, double lat, double lng) {
        double lat1 = Math.toRadians(place.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(lng - place.get("longitude").getAsDouble());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
