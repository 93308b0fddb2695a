package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's account area: the signed-in user's orders (seed key "orders"), own adverts
 * (adverts of the sellers the user owns) and bills (seed key "bills"), and paying unpaid bills.
 */
final class AccountRoutes {
    private final StandInServer server;

    private AccountRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        AccountRoutes routes = new AccountRoutes(server);
        server.route("GET", "/api/mobile/orders", routes::orders);
        server.route("GET", "/api/mobile/adverts", routes::adverts);
        server.route("GET", "/api/mobile/billings", routes::billings);
        server.route("POST", "/api/mobile/billings/pay_all_unpaid", routes::payAllUnpaid);
    }

    /** The user's orders, newest first unless sort_dir=asc; sort_by=paid_at orders them by payment. */
    private void orders(StandInServer.Call r) {
        String userId = StandInServer.text(r.requireUser(), "id");
        Map<String, String> q = r.query();
        List<JsonObject> found = new ArrayList<>();
        JsonArray stored = server.store.getAsJsonArray("orders");
        synchronized (stored) {
            for (JsonElement element : stored) {
                JsonObject order = element.getAsJsonObject();
                if (userId.equals(StandInServer.text(order, "user_id"))) {
                    found.add(order.deepCopy());
                }
            }
        }
        if ("paid_at".equals(q.get("sort_by"))) {
            found.sort(Comparator.comparing(AccountRoutes::paidAt));
        }
        if (!"asc".equalsIgnoreCase(q.getOrDefault("sort_dir", "desc"))) {
            Collections.reverse(found);
        }
        JsonArray orders = new JsonArray();
        for (JsonObject order : page(found, q, "page", "per_page")) {
            order.remove("user_id");
            orders.add(order);
        }
        JsonObject answer = new JsonObject();
        answer.add("orders", orders);
        r.send(200, answer);
    }

    private static String paidAt(JsonObject order) {
        JsonArray invoices = order.getAsJsonArray("invoices");
        return invoices == null || invoices.isEmpty() ? "" : StandInServer.text(invoices.get(0).getAsJsonObject(), "paid_at");
    }

    /** The adverts of the sellers that the user owns, paged by page_number and page_size. */
    private void adverts(StandInServer.Call r) {
        String userId = StandInServer.text(r.requireUser(), "id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.store.getAsJsonArray("adverts")) {
            JsonObject advert = element.getAsJsonObject();
            if (userId.equals(StandInServer.text(server.findSeller(StandInServer.text(advert, "seller_id")), "user_id"))) {
                found.add(advert);
            }
        }
        Map<String, String> q = r.query();
        JsonArray adverts = new JsonArray();
        for (JsonObject advert : page(found, q, "page_number", "page_size")) {
            adverts.add(advert);
        }
        JsonObject links = new JsonObject();
        int size = size(q, "page_size");
        int number = number(q, "page_number");
        links.addProperty("self", "/api/mobile/adverts?page_number=" + number + "&page_size=" + size);
        if (number * size < found.size()) {
            links.addProperty("next", "/api/mobile/adverts?page_number=" + (number + 1) + "&page_size=" + size);
        }
        JsonObject answer = new JsonObject();
        answer.add("adverts", adverts);
        answer.add("links", links);
        r.send(200, answer);
    }

    /** The user's bills, each with its advert, and the total of the unpaid ones. */
    private void billings(StandInServer.Call r) {
        String userId = StandInServer.text(r.requireUser(), "id");
        JsonArray billings = new JsonArray();
        BigDecimal outstanding = BigDecimal.ZERO;
        JsonArray bills = server.store.getAsJsonArray("bills");
        synchronized (bills) {
            for (JsonElement element : bills) {
                JsonObject bill = element.getAsJsonObject();
                if (userId.equals(StandInServer.text(bill, "user_id"))) {
                    JsonObject copy = bill.deepCopy();
                    copy.remove("user_id");
                    JsonObject advert = server.findAdvert(StandInServer.text(bill, "advert_id"));
                    if (advert != null) {
                        copy.add("advert", advert);
                    }
                    billings.add(copy);
                    if ("unpaid".equals(StandInServer.text(bill, "status"))) {
                        outstanding = outstanding.add(bill.get("total").getAsBigDecimal());
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("billings", billings);
        answer.addProperty("total_outstanding", outstanding);
        r.send(200, answer);
    }

    /**
     * Marks the named unpaid bills of the user paid: free of charge when they add up to zero or
     * less, otherwise only with a payment nonce. Unknown ids or bills of others are refused.
     */
    private void payAllUnpaid(StandInServer.Call r) throws IOException {
        String userId = StandInServer.text(r.requireUser(), "id");
        JsonObject body = r.body();
        JsonArray ids = body.has("billing_ids") && body.get("billing_ids").isJsonArray() ? body.getAsJsonArray("billing_ids") : new JsonArray();
        JsonArray bills = server.store.getAsJsonArray("bills");
        synchronized (bills) {
            List<JsonObject> unpaid = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement id : ids) {
                JsonObject bill = server.findById("bills", id.getAsString());
                if (bill == null || !userId.equals(StandInServer.text(bill, "user_id"))) {
                    r.fail(404, "No such bill: " + id.getAsString());
                }
                if ("unpaid".equals(StandInServer.text(bill, "status"))) {
                    unpaid.add(bill);
                    total = total.add(bill.get("total").getAsBigDecimal());
                }
            }
            if (unpaid.isEmpty()) {
                r.fail(422, "There are no unpaid bills to pay");
            }
            if (total.signum() > 0 && StandInServer.text(body, "payment_method_nonce").isEmpty()) {
                r.fail(422, "A payment is needed for " + total.toPlainString());
            }
            String now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
            for (JsonObject bill : unpaid) {
                bill.addProperty("status", "paid");
                bill.addProperty("paid_date", now);
                bill.addProperty("updated_at", now);
            }
        }
        r.send(200, new JsonObject());
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q, String pageKey, String sizeKey) {
        int size = size(q, sizeKey);
        int from = Math.min(all.size(), (number(q, pageKey) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static int number(Map<String, String> q, String key) {
        return Math.max(1, Integer.parseInt(q.getOrDefault(key, "1")));
    }

    private static int size(Map<String, String> q, String key) {
        return Math.max(0, Integer.parseInt(q.getOrDefault(key, "20")));
    }
}
