package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the payment provider's analytics endpoint (/braintree/analytics): a POST of
 * queued events ("analytics", with the sender's authorization and "_meta") is kept, each event
 * with the authorization; GET answers the kept events.
 */
final class AnalyticsRoutes {

    private AnalyticsRoutes() {
    }

    static void register(StandInServer server) {
        JsonArray kept = new JsonArray();
        server.route("POST", "/braintree/analytics", r -> {
            JsonObject body = r.body();
            String authorization = StandInServer.text(body, "authorization_fingerprint");
            if (authorization.isEmpty()) {
                authorization = StandInServer.text(body, "tokenization_key");
            }
            if (authorization.isEmpty() || !body.has("analytics") || !body.get("analytics").isJsonArray()) {
                r.fail(422, "Authorization and analytics events are required");
            }
            synchronized (kept) {
                for (JsonElement event : body.getAsJsonArray("analytics")) {
                    JsonObject copy = event.getAsJsonObject().deepCopy();
                    copy.addProperty("authorization", authorization);
                    copy.add("_meta", body.get("_meta"));
                    kept.add(copy);
                }
            }
            r.send(200, new JsonObject());
        });
        server.route("GET", "/braintree/analytics", r -> {
            JsonObject answer = new JsonObject();
            synchronized (kept) {
                answer.add("events", kept.deepCopy());
            }
            r.send(200, answer);
        });
    }
}
