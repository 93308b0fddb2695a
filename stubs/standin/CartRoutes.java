package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the stand-in server: the cart and checkout endpoints. A cart belongs to the "cart"
 * cookie that the server sets when the first item is added; it holds line items (variant,
 * quantity, delivery type), the checkout address and a coupon, and is priced from the store.
 * /cart/finalize, given a payment nonce, turns the cart into an entry of the store's orders.
 */
final class CartRoutes {
    private static final String[] ADDRESS_FIELDS = {"address", "city", "state", "postcode", "country", "phone",
            "email_address", "first_name", "surname"};
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private final StandInServer server;
    private final Map<String, JsonObject> carts = new ConcurrentHashMap<>();
    private final AtomicLong lineIds = new AtomicLong(1);
    private final AtomicLong cartIds = new AtomicLong(1);

    private CartRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        CartRoutes cart = new CartRoutes(server);
        server.route("GET", "/api/mobile/cart", r -> r.send(200, cart.priced(cart.existing(r))));
        server.route("POST", "/api/mobile/cart", cart::update);
        server.route("POST", "/api/mobile/cart/line_items", cart::add);
        server.route("PUT", "/api/mobile/cart/line_items/{id}", cart::change);
        server.route("DELETE", "/api/mobile/cart/line_items/{id}", r -> {
            JsonObject state = cart.existing(r);
            synchronized (state) {
                state.getAsJsonArray("lines").remove(cart.line(r, state));
            }
            r.send(200, new JsonObject());
        });
        server.route("GET", "/api/mobile/user/client_token", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("client_token", "sandbox_" + UUID.randomUUID());
            r.send(200, answer);
        });
        server.route("POST", "/api/mobile/cart/finalize", cart::finalizeOrder);
    }

    /**
     * Answers an error: the text under "error" (where the app's ErrorDataBase replies read it)
     * and "message".
     */
    private static void fail(StandInServer.Call r, int status, String text) {
        JsonObject answer = StandInServer.message(text);
        answer.addProperty("error", text);
        r.send(status, answer);
    }

    // ---- carts ----

    private static String cookie(StandInServer.Call r, String name) {
        String cookies = r.exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) {
                    return pair[1];
                }
            }
        }
        return "";
    }

    /** The caller's cart; without one the answer is 404 with no body (no cart yet). */
    private JsonObject existing(StandInServer.Call r) {
        JsonObject state = carts.get(cookie(r, "cart"));
        if (state == null) {
            r.send(404, null);
        }
        return state;
    }

    /** The caller's cart, started (with its cookie) when there is none. */
    private JsonObject cartOf(StandInServer.Call r) {
        String key = cookie(r, "cart");
        JsonObject state = carts.get(key);
        if (state == null) {
            key = UUID.randomUUID().toString();
            state = new JsonObject();
            state.add("lines", new JsonArray());
            state.add("address", new JsonObject());
            state.addProperty("id", cartIds.getAndIncrement());
            carts.put(key, state);
            r.exchange.getResponseHeaders().add("Set-Cookie", "cart=" + key + "; Path=/");
        }
        return state;
    }

    private JsonObject line(StandInServer.Call r, JsonObject state) {
        for (JsonElement line : state.getAsJsonArray("lines")) {
            if (StandInServer.text(line.getAsJsonObject(), "id").equals(r.params.get(0))) {
                return line.getAsJsonObject();
            }
        }
        fail(r, 404, "No such item in the cart");
        return null;
    }

    /** The advert that holds the variant, or null. */
    private JsonObject advertOf(long variantId) {
        for (JsonElement advert : server.store.getAsJsonArray("adverts")) {
            if (variant(advert.getAsJsonObject(), variantId) != null) {
                return advert.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject variant(JsonObject advert, long variantId) {
        for (JsonElement variant : advert.getAsJsonArray("variants")) {
            if (variant.getAsJsonObject().get("id").getAsLong() == variantId) {
                return variant.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean offers(JsonObject advert, String deliveryType) {
        JsonArray availability = advert.getAsJsonArray("availability");
        if (availability == null) {
            return false;
        }
        for (JsonElement value : availability) {
            String type = value.getAsString();
            if (type.equals(deliveryType) || type.equals("buy_online_or_click_and_collect")) {
                return true;
            }
        }
        return false;
    }

    private static int stock(JsonObject variant) {
        return variant.get("count_on_hand").getAsInt();
    }

    // ---- endpoints ----

    private void add(StandInServer.Call r) throws IOException {
        long variantId = r.body().has("variant_id") ? r.body().get("variant_id").getAsLong() : 0;
        JsonObject advert = advertOf(variantId);
        if (advert == null) {
            fail(r, 404, "No such item");
        }
        boolean online = offers(advert, "buy_online");
        if (!advert.get("published").getAsBoolean() || !(online || offers(advert, "click_and_collect"))) {
            fail(r, 422, "This item cannot be bought online");
        }
        JsonObject state = cartOf(r);
        synchronized (state) {
            JsonObject line = null;
            for (JsonElement each : state.getAsJsonArray("lines")) {
                if (each.getAsJsonObject().get("variant_id").getAsLong() == variantId) {
                    line = each.getAsJsonObject();
                }
            }
            int quantity = line == null ? 1 : line.get("quantity").getAsInt() + 1;
            if (quantity > stock(variant(advert, variantId))) {
                fail(r, 422, "No more of this item is in stock");
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("id", lineIds.getAndIncrement());
                line.addProperty("variant_id", variantId);
                line.addProperty("delivery_type", online ? "buy_online" : "click_and_collect");
                state.getAsJsonArray("lines").add(line);
            }
            line.addProperty("quantity", quantity);
        }
        r.send(200, new JsonObject());
    }

    private void change(StandInServer.Call r) throws IOException {
        JsonObject state = existing(r);
        synchronized (state) {
            JsonObject line = line(r, state);
            long variantId = line.get("variant_id").getAsLong();
            JsonObject advert = advertOf(variantId);
            JsonObject body = r.body();
            if (body.has("quantity")) {
                int quantity = body.get("quantity").getAsInt();
                if (quantity < 1 || quantity > stock(variant(advert, variantId))) {
                    fail(r, 422, "Only " + stock(variant(advert, variantId)) + " of this item are in stock");
                }
                line.addProperty("quantity", quantity);
            }
            if (body.has("delivery_type")) {
                String type = body.get("delivery_type").getAsString();
                if (!offers(advert, type)) {
                    fail(r, 422, "This delivery is not offered for this item");
                }
                line.addProperty("delivery_type", type);
            }
        }
        r.send(200, new JsonObject());
    }

    /** Takes the address fields and the coupon code that the body carries. */
    private void update(StandInServer.Call r) throws IOException {
        JsonObject body = r.body();
        String code = StandInServer.text(body, "coupon_code");
        if (!code.isEmpty() && coupon(code) == null) {
            fail(r, 422, "The coupon code " + code + " is not valid");
        }
        JsonObject state = cartOf(r);
        synchronized (state) {
            for (String field : ADDRESS_FIELDS) {
                for (String key : new String[]{field, "billing_" + field}) {
                    if (body.has(key) && !body.get(key).isJsonNull()) {
                        state.getAsJsonObject("address").add(key, body.get(key));
                    }
                }
            }
            if (!code.isEmpty()) {
                state.addProperty("coupon_code", coupon(code).get("code").getAsString());
            }
        }
        r.send(200, priced(state));
    }

    private JsonObject coupon(String code) {
        JsonArray coupons = server.store.getAsJsonArray("coupons");
        for (JsonElement coupon : coupons) {
            if (StandInServer.text(coupon.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                return coupon.getAsJsonObject();
            }
        }
        return null;
    }

    private void finalizeOrder(StandInServer.Call r) {
        Map<String, String> query = r.query();
        if (query.getOrDefault("payment_method_nonce", "").isEmpty()) {
            fail(r, 422, "No payment was received");
        }
        JsonObject state = existing(r);
        JsonObject order;
        synchronized (state) {
            JsonObject cart = priced(state);
            if (state.getAsJsonArray("lines").size() == 0) {
                fail(r, 422, "The cart is empty");
            }
            if (new BigDecimal(query.getOrDefault("total", "0")).compareTo(cart.get("total").getAsBigDecimal()) != 0) {
                fail(r, 422, "The cart total has changed; please check the cart again");
            }
            for (JsonElement line : state.getAsJsonArray("lines")) {
                long variantId = line.getAsJsonObject().get("variant_id").getAsLong();
                if (line.getAsJsonObject().get("quantity").getAsInt() > stock(variant(advertOf(variantId), variantId))) {
                    fail(r, 422, "An item in the cart is no longer in stock");
                }
            }
            order = order(cart, r, query);
            for (JsonElement line : state.getAsJsonArray("lines")) {
                long variantId = line.getAsJsonObject().get("variant_id").getAsLong();
                JsonObject variant = variant(advertOf(variantId), variantId);
                variant.addProperty("count_on_hand", stock(variant) - line.getAsJsonObject().get("quantity").getAsInt());
            }
            carts.values().remove(state);
        }
        JsonObject answer = new JsonObject();
        answer.add("order_id", order.get("id"));
        r.send(200, answer);
    }

    // ---- the cart as the app reads it ----

    private static BigDecimal money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal unitPrice(JsonObject advert, JsonObject variant) {
        for (JsonObject source : new JsonObject[]{variant, advert}) {
            JsonElement sale = source.get("sale_price");
            if (sale != null && !sale.isJsonNull() && sale.getAsBigDecimal().signum() != 0) {
                return sale.getAsBigDecimal();
            }
            if (source.has("price")) {
                return source.get("price").getAsBigDecimal();
            }
        }
        return BigDecimal.ZERO;
    }

    /** The cart in CartResponse form: stores with their line items, addresses and totals. */
    private JsonObject priced(JsonObject state) {
        JsonObject cart = new JsonObject();
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        BigDecimal subtotal = BigDecimal.ZERO;
        BigDecimal postage = BigDecimal.ZERO;
        int count = 0;
        synchronized (state) {
            for (JsonElement element : state.getAsJsonArray("lines")) {
                JsonObject line = element.getAsJsonObject();
                long variantId = line.get("variant_id").getAsLong();
                JsonObject advert = advertOf(variantId);
                JsonObject variant = variant(advert, variantId);
                JsonObject seller = server.findSeller(StandInServer.text(advert, "seller_id"));
                JsonObject store = stores.computeIfAbsent(StandInServer.text(seller, "id"), id -> newStore(seller));
                int quantity = line.get("quantity").getAsInt();
                BigDecimal total = money(unitPrice(advert, variant).multiply(new BigDecimal(quantity)));
                store.getAsJsonArray("cart_line_items").add(lineItem(line, advert, variant, total));
                store.addProperty("subtotal", store.get("subtotal").getAsBigDecimal().add(total));
                if (line.get("delivery_type").getAsString().equals("buy_online")) {
                    store.addProperty("postage", money(seller.has("postage") ? seller.get("postage").getAsBigDecimal() : BigDecimal.ZERO));
                }
                subtotal = subtotal.add(total);
                count += quantity;
            }
            JsonArray storeList = new JsonArray();
            for (JsonObject store : stores.values()) {
                store.addProperty("total", store.get("subtotal").getAsBigDecimal().add(store.get("postage").getAsBigDecimal()));
                postage = postage.add(store.get("postage").getAsBigDecimal());
                storeList.add(store);
            }
            BigDecimal discount = money(BigDecimal.ZERO);
            String code = StandInServer.text(state, "coupon_code");
            if (!code.isEmpty()) {
                JsonObject coupon = coupon(code);
                discount = money(subtotal.multiply(coupon.get("percent").getAsBigDecimal()).divide(HUNDRED));
                cart.addProperty("coupon_code", code);
                cart.addProperty("coupon", code + " (" + StandInServer.text(coupon, "description") + ")");
            }
            BigDecimal total = subtotal.add(postage).subtract(discount);
            cart.add("id", state.get("id"));
            cart.add("stores", storeList);
            cart.addProperty("num_line_items", count);
            cart.addProperty("n_items_text", count == 1 ? "1 item" : count + " items");
            cart.addProperty("subtotal", money(subtotal));
            cart.addProperty("postage", money(postage));
            cart.addProperty("discount", discount);
            cart.addProperty("total", money(total));
            cart.addProperty("coupons_available", server.store.getAsJsonArray("coupons").size() > 0);
            for (Map.Entry<String, JsonElement> field : state.getAsJsonObject("address").entrySet()) {
                cart.add(field.getKey(), field.getValue());
            }
        }
        return cart;
    }

    private static JsonObject newStore(JsonObject seller) {
        JsonObject store = new JsonObject();
        store.addProperty("display_name", StandInServer.text(seller, "business_name"));
        store.addProperty("full_address", StandInServer.text(seller, "address") + ", " + StandInServer.text(seller, "city")
                + " " + StandInServer.text(seller, "region"));
        store.addProperty("logo_url", StandInServer.text(seller, "companylogo"));
        store.addProperty("subtotal", money(BigDecimal.ZERO));
        store.addProperty("postage", money(BigDecimal.ZERO));
        store.add("cart_line_items", new JsonArray());
        return store;
    }

    private static JsonObject lineItem(JsonObject line, JsonObject advert, JsonObject variant, BigDecimal total) {
        JsonObject item = new JsonObject();
        String delivery = line.get("delivery_type").getAsString();
        item.add("id", line.get("id"));
        item.addProperty("title", StandInServer.text(advert, "title"));
        item.addProperty("buy_online", delivery.equals("buy_online"));
        item.addProperty("click_and_collect", delivery.equals("click_and_collect"));
        item.addProperty("buy_online_available", offers(advert, "buy_online"));
        item.addProperty("click_and_collect_available", offers(advert, "click_and_collect"));
        String image = advert.getAsJsonArray("image_urls").size() > 0 ? advert.getAsJsonArray("image_urls").get(0).getAsString() : "";
        item.addProperty("image_url", image);
        item.addProperty("advert_image_url", image);
        item.add("variant_id", variant.get("id"));
        item.addProperty("quantity", line.get("quantity").getAsString());
        item.addProperty("quantity_available", String.valueOf(stock(variant)));
        JsonArray options = new JsonArray();
        for (int i = 1; i <= Math.min(stock(variant), 10); i++) {
            options.add(String.valueOf(i));
        }
        item.add("quantity_options", options);
        item.addProperty("status", "in_stock");
        item.addProperty("subtotal", total);
        item.addProperty("total", total);
        item.add("variants", advert.get("variants"));
        List<String> types = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (JsonElement option : variant.getAsJsonArray("option_values")) {
            types.add(StandInServer.text(option.getAsJsonObject(), "option_type"));
            values.add(StandInServer.text(option.getAsJsonObject(), "name"));
        }
        JsonObject options2 = new JsonObject();
        options2.addProperty("option_types", String.join("/", types));
        options2.addProperty("option_values", String.join("/", values));
        item.add("variant", options2);
        return item;
    }

    // ---- orders ----

    private static String joined(String separator, String... parts) {
        List<String> kept = new ArrayList<>();
        for (String part : parts) {
            if (!part.isEmpty()) {
                kept.add(part);
            }
        }
        return String.join(separator, kept);
    }

    /** Adds the paid cart to the store's orders as an Order (invoices by store) and answers it. */
    private JsonObject order(JsonObject cart, StandInServer.Call r, Map<String, String> query) {
        JsonArray orders = server.store.getAsJsonArray("orders");
        if (orders == null) {
            orders = new JsonArray();
            server.store.add("orders", orders);
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = iso.format(new Date());
        JsonObject order = new JsonObject();
        synchronized (orders) {
            long id = 1000;
            for (JsonElement each : orders) {
                id = Math.max(id, each.getAsJsonObject().has("id") ? each.getAsJsonObject().get("id").getAsLong() : 0);
            }
            order.addProperty("id", id + 1);
            String shippingAddress = joined(", ", StandInServer.text(cart, "address"), StandInServer.text(cart, "city"),
                    joined(" ", StandInServer.text(cart, "state"), StandInServer.text(cart, "postcode")), StandInServer.text(cart, "country"));
            order.addProperty("name_on_parcel", joined(" ", StandInServer.text(cart, "first_name"), StandInServer.text(cart, "surname")));
            order.addProperty("full_address", shippingAddress);
            JsonArray invoices = new JsonArray();
            BigDecimal subtotal = cart.get("subtotal").getAsBigDecimal();
            BigDecimal discount = cart.get("discount").getAsBigDecimal();
            int number = 1;
            for (JsonElement element : cart.getAsJsonArray("stores")) {
                JsonObject store = element.getAsJsonObject();
                JsonObject invoice = new JsonObject();
                boolean delivered = false;
                JsonArray lineItems = new JsonArray();
                long sellerId = 0;
                for (JsonElement item : store.getAsJsonArray("cart_line_items")) {
                    JsonObject line = item.getAsJsonObject();
                    JsonObject advert = advertOf(line.get("variant_id").getAsLong());
                    sellerId = advert.get("seller_id").getAsLong();
                    delivered |= line.get("buy_online").getAsBoolean();
                    JsonObject bought = new JsonObject();
                    bought.add("advert_id", advert.get("id"));
                    bought.add("advert_image_url", line.get("image_url"));
                    bought.addProperty("name", joined(" ", StandInServer.text(line, "title"),
                            StandInServer.text(line.getAsJsonObject("variant"), "option_values")));
                    bought.addProperty("status", "paid");
                    bought.add("total", line.get("total"));
                    bought.addProperty("quantity", line.get("quantity").getAsInt());
                    JsonObject taxon = new JsonObject();
                    taxon.addProperty("title", StandInServer.text(advert, "taxon_title"));
                    taxon.addProperty("slug", StandInServer.text(advert, "taxon_slug"));
                    bought.add("taxon", taxon);
                    bought.add("featured", advert.get("featured"));
                    lineItems.add(bought);
                }
                BigDecimal share = subtotal.signum() == 0 ? BigDecimal.ZERO
                        : money(discount.multiply(store.get("subtotal").getAsBigDecimal()).divide(subtotal, 2, RoundingMode.HALF_UP));
                BigDecimal total = store.get("total").getAsBigDecimal().subtract(share);
                invoice.addProperty("invoice_number", "INV-" + (id + 1) + "-" + number++);
                invoice.addProperty("seller_id", sellerId);
                invoice.add("seller_name", store.get("display_name"));
                invoice.addProperty("status", "paid");
                invoice.addProperty("delivery_type", delivered ? "buy_online" : "click_and_collect");
                invoice.addProperty("__full_address", delivered ? shippingAddress : StandInServer.text(store, "full_address"));
                invoice.addProperty("paid_at", now);
                invoice.add("subtotal", store.get("subtotal"));
                invoice.add("postage", store.get("postage"));
                invoice.addProperty("discount", share);
                invoice.addProperty("total", total);
                invoice.add("line_items", lineItems);
                invoices.add(invoice);
            }
            order.add("invoices", invoices);
            JsonObject user = r.user();
            if (user != null) {
                order.add("user_id", user.get("id"));
                if ("true".equals(query.get("save_order_details_to_user"))) {
                    for (String field : ADDRESS_FIELDS) {
                        if (!StandInServer.text(cart, field).isEmpty() && !field.equals("email_address")) {
                            user.add(field, cart.get(field));
                        }
                    }
                }
            }
            if (query.containsKey("device_id")) {
                order.addProperty("device_id", query.get("device_id"));
            }
            orders.add(order);
        }
        return order;
    }
}
