package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Stand-in server routes for contacting a seller: the phone number, the address with its
 * coordinates and the e-mail address revealed on request, and the e-mail to the seller, which is
 * kept in the store under "seller_emails".
 */
final class ContactRoutes {
    private ContactRoutes() {
    }

    static void register(StandInServer server) {
        if (!server.store.has("seller_emails")) {
            server.store.add("seller_emails", new JsonArray());
        }
        server.route("GET", "/api/mobile/sellers/{id}/phone", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("phone_number", StandInServer.text(seller(server, r), "phone"));
            r.send(200, answer);
        });
        server.route("GET", "/api/mobile/sellers/{id}/address", r -> {
            JsonObject seller = seller(server, r);
            JsonObject answer = new JsonObject();
            answer.addProperty("full_address", StandInServer.text(seller, "address") + ", " + StandInServer.text(seller, "city")
                    + " " + StandInServer.text(seller, "region"));
            answer.add("latitude", seller.get("latitude"));
            answer.add("longitude", seller.get("longitude"));
            r.send(200, answer);
        });
        server.route("GET", "/api/mobile/sellers/{id}/email_address", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("email_address", StandInServer.text(seller(server, r), "email"));
            r.send(200, answer);
        });
        server.route("POST", "/api/mobile/sellers/{id}/email_seller", r -> emailSeller(server, r));
    }

    private static JsonObject seller(StandInServer server, StandInServer.Call r) {
        JsonObject seller = server.findSeller(r.params.get(0));
        if (seller == null) {
            r.fail(404, "No such seller");
        }
        return seller;
    }

    /** Keeps the message for the seller; a message needs a name, an e-mail address and some text. */
    private static void emailSeller(StandInServer server, StandInServer.Call r) throws IOException {
        JsonObject seller = seller(server, r);
        JsonObject email = r.body().deepCopy();
        if (StandInServer.text(email, "first_name").trim().isEmpty() || !StandInServer.text(email, "email_address").contains("@")) {
            r.fail(422, "Please give your name and e-mail address");
        }
        if (StandInServer.text(email, "message").trim().isEmpty()) {
            r.fail(422, "Please write a message");
        }
        if (email.has("advert_id") && !email.get("advert_id").isJsonNull()
                && !StandInServer.text(server.findAdvert(StandInServer.text(email, "advert_id")), "seller_id").equals(StandInServer.text(seller, "id"))) {
            r.fail(422, "The advert is not this seller's");
        }
        JsonObject user = r.user();
        if (user != null) {
            email.add("user_id", user.get("id"));
        }
        email.add("seller_id", seller.get("id"));
        JsonArray emails = server.store.getAsJsonArray("seller_emails");
        synchronized (emails) {
            email.addProperty("id", emails.size() + 1);
            emails.add(email);
        }
        r.send(200, new JsonObject());
    }
}
