package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * The stand-in server's account endpoints beside log in, sign up and log out: the profile update,
 * the password reset and the merge of what the device did before logging in into the account.
 */
final class UserRoutes {
    private UserRoutes() {
    }

    static void register(StandInServer server) {
        server.route("PUT", "/api/mobile/user", r -> update(server, r));
        // The answer is the app's ErrorDataBase: "message" when sent, "error" when not.
        server.route("POST", "/api/mobile/user/password", r -> {
            JsonObject user = server.findUser(r.query().getOrDefault("email_address", ""));
            if (user == null || !StandInServer.text(user, "email_address").equalsIgnoreCase(r.query().get("email_address"))) {
                JsonObject error = new JsonObject();
                error.addProperty("error", "No account uses that email address");
                r.send(404, error);
            }
            user.addProperty("password_reset_requested", true);
            r.send(200, StandInServer.message("Password reset instructions were sent to " + StandInServer.text(user, "email_address")));
        });
        // The device's wishlist joins the user's; the device's own list is emptied.
        server.route("PUT", "/api/mobile/catalogue/lists/update_anonymous_wishlist", r -> {
            r.requireUser();
            String device = "device-" + StandInServer.text(r.body(), "device_id") + "/wishlist";
            List<String> mine = server.listOf(r, "wishlist");
            synchronized (server.lists) {
                List<String> anonymous = server.lists.remove(device);
                if (anonymous != null) {
                    for (String id : anonymous) {
                        if (!mine.contains(id)) {
                            mine.add(id);
                        }
                    }
                }
            }
            r.send(200, new JsonObject());
        });
        // Orders placed from the device without an account become the user's.
        server.route("PUT", "/api/mobile/orders/update_anonymous_orders", r -> {
            JsonObject user = r.requireUser();
            String device = StandInServer.text(r.body(), "device_id");
            JsonArray orders = server.store.has("orders") ? server.store.getAsJsonArray("orders") : new JsonArray();
            synchronized (orders) {
                for (JsonElement element : orders) {
                    JsonObject order = element.getAsJsonObject();
                    if (StandInServer.text(order, "user_id").isEmpty() && device.equals(StandInServer.text(order, "device_id"))) {
                        order.add("user_id", user.get("id"));
                    }
                }
            }
            r.send(200, new JsonObject());
        });
    }

    /** Profile fields from the body; a new password needs the current one, a name or address must be free. */
    private static void update(StandInServer server, StandInServer.Call r) throws java.io.IOException {
        JsonObject user = r.requireUser();
        JsonObject body = r.body();
        for (String key : new String[]{"username", "email_address"}) {
            JsonObject other = server.findUser(StandInServer.text(body, key));
            if (other != null && other != user) {
                r.fail(422, "A user with that name or email address already exists");
            }
        }
        String password = StandInServer.text(body, "password");
        if (!password.isEmpty() && !StandInServer.text(user, "password").equals(StandInServer.text(body, "current_password"))) {
            r.fail(422, "The current password is not correct");
        }
        synchronized (user) {
            for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                if (!field.getKey().equals("id") && !field.getKey().equals("current_password")
                        && !(field.getKey().equals("password") && password.isEmpty())) {
                    user.add(field.getKey(), field.getValue());
                }
            }
        }
        r.send(200, new JsonObject());
    }
}
