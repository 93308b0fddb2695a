package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's listing endpoints: brands, the flat category list, the featured upgrade
 * (an unpaid bill), and the JSON:API advert family under /api/v2/client/adverts on the signed-in
 * user's own adverts (those of the sellers the user owns): create, read, update, delete, images
 * (multipart upload, the bytes kept and served under /uploads) and variants.
 */
final class ListingRoutes {
    /** The advert members that the listing API carries as attributes. */
    private static final List<String> ATTRIBUTES = Arrays.asList("title", "description", "sale_type", "year",
            "price", "condition", "taxon_slug", "brand_slug", "published", "sale_price", "external_id", "code",
            "specifications", "notes", "features", "seller_name");
    private static final List<String> CONDITIONS = Arrays.asList("new", "used");

    private final StandInServer server;
    private final JsonObject store;
    /** Uploaded image bytes by file name. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private ListingRoutes(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        ListingRoutes routes = new ListingRoutes(server);
        server.route("GET", "/api/mobile/brands", r -> {
            JsonObject answer = new JsonObject();
            answer.add("brands", routes.store.get("brands"));
            r.send(200, answer);
        });
        server.route("GET", "/api/mobile/categories", r -> {
            JsonObject answer = new JsonObject();
            answer.add("taxons", routes.flatTaxons());
            r.send(200, answer);
        });
        server.route("POST", "/api/mobile/adverts/{id}/upgrade_to_featured", routes::upgradeToFeatured);
        server.route("POST", "/api/v2/client/adverts", routes::create);
        server.route("GET", "/api/v2/client/adverts/{id}", r -> r.send(200, routes.document(routes.ownAdvert(r))));
        server.route("PATCH", "/api/v2/client/adverts/{id}", routes::update);
        server.route("DELETE", "/api/v2/client/adverts/{id}", routes::delete);
        server.route("GET", "/api/v2/client/adverts/{id}/images", routes::images);
        server.route("POST", "/api/v2/client/adverts/{id}/images", routes::upload);
        server.route("GET", "/api/v2/client/adverts/{id}/variants/new", routes::variantOptions);
        server.route("GET", "/api/v2/client/adverts/{id}/variants", routes::variants);
        server.route("POST", "/api/v2/client/adverts/{id}/variants", routes::createVariant);
        server.route("GET", "/uploads/{name}", r -> {
            byte[] bytes = routes.uploads.get(r.params.get(0));
            if (bytes == null) {
                r.fail(404, "No such image");
            }
            r.send(200, r.params.get(0).endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        });
    }

    // ---- brands, categories, bills

    /** The category tree as a flat list: ids in tree order, each child naming its parent's id. */
    JsonArray flatTaxons() {
        JsonArray taxons = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            int parentId = taxons.size() + 1;
            taxons.add(taxon(parentId, null, category));
            for (JsonElement child : category.getAsJsonArray("children")) {
                taxons.add(taxon(taxons.size() + 1, parentId, child.getAsJsonObject()));
            }
        }
        return taxons;
    }

    private static JsonObject taxon(int id, Integer parentId, JsonObject category) {
        JsonObject taxon = new JsonObject();
        taxon.addProperty("id", id);
        taxon.addProperty("parent_id", parentId);
        taxon.addProperty("slug", StandInServer.text(category, "slug"));
        taxon.addProperty("title", StandInServer.text(category, "title"));
        return taxon;
    }

    JsonObject findTaxon(String slug) {
        for (JsonElement element : flatTaxons()) {
            if (StandInServer.text(element.getAsJsonObject(), "slug").equals(slug)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject findBrand(String slug) {
        for (JsonElement element : store.getAsJsonArray("brands")) {
            if (StandInServer.text(element.getAsJsonObject(), "slug").equals(slug)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds an unpaid featured-upgrade bill for the user's advert to the store's bills. */
    private void upgradeToFeatured(StandInServer.Call r) {
        JsonObject user = userOf(r);
        JsonObject advert = ownAdvert(r);
        JsonObject fee = store.getAsJsonObject("featured_upgrade");
        JsonArray bills;
        synchronized (store) {
            if (!store.has("bills")) {
                store.add("bills", new JsonArray());
            }
            bills = store.getAsJsonArray("bills");
        }
        synchronized (bills) {
            long id = 1;
            for (JsonElement bill : bills) {
                id = Math.max(id, bill.getAsJsonObject().get("id").getAsLong() + 1);
            }
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            String now = iso.format(new Date());
            JsonObject summary = new JsonObject();
            for (String key : new String[]{"id", "title", "price", "image_urls", "seller_id", "seller_name"}) {
                summary.add(key, advert.get(key));
            }
            JsonObject bill = new JsonObject();
            bill.addProperty("id", id);
            bill.add("total", fee.get("total"));
            bill.add("tax_total", fee.get("tax_total"));
            bill.addProperty("status", "unpaid");
            bill.addProperty("billing_type", "featured_upgrade");
            bill.addProperty("created_at", now);
            bill.addProperty("updated_at", now);
            bill.add("advert", summary);
            bill.add("user_id", user.get("id"));
            bill.add("advert_id", advert.get("id"));
            bills.add(bill);
        }
        r.send(200, new JsonObject());
    }

    // ---- adverts

    /** The ids of the sellers that the user owns. */
    private List<String> sellerIdsOf(JsonObject user) {
        List<String> ids = new java.util.ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("sellers")) {
            if (StandInServer.text(element.getAsJsonObject(), "user_id").equals(StandInServer.text(user, "id"))) {
                ids.add(StandInServer.text(element.getAsJsonObject(), "id"));
            }
        }
        return ids;
    }

    /** The advert of the path's id when the signed-in user owns it; else the call fails. */
    private JsonObject ownAdvert(StandInServer.Call r) {
        JsonObject user = userOf(r);
        JsonObject advert = server.findAdvert(r.params.get(0));
        if (advert == null || !sellerIdsOf(user).contains(StandInServer.text(advert, "seller_id"))) {
            fail(r, 404, "Advert not found");
        }
        return advert;
    }

    /** The signed-in user; else the call fails with a JSON:API error. */
    private static JsonObject userOf(StandInServer.Call r) {
        JsonObject user = r.user();
        if (user == null) {
            fail(r, 401, "Please log in");
        }
        return user;
    }

    private static void fail(StandInServer.Call r, int status, String detail) {
        JsonObject error = new JsonObject();
        error.addProperty("status", String.valueOf(status));
        error.addProperty("title", status == 422 ? "Invalid advert" : "Request failed");
        error.addProperty("detail", detail);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject answer = StandInServer.message(detail);
        answer.add("errors", errors);
        r.send(status, answer);
    }

    private void create(StandInServer.Call r) throws IOException {
        JsonObject user = userOf(r);
        List<String> sellers = sellerIdsOf(user);
        if (sellers.isEmpty()) {
            fail(r, 403, "Only sellers can place adverts");
        }
        JsonObject seller = server.findSeller(sellers.get(0));
        JsonObject attributes = attributesOf(r);
        for (String key : new String[]{"title", "price", "condition", "taxon_slug", "brand_slug"}) {
            if (!attributes.has(key)) {
                fail(r, 422, key.replace('_', ' ') + " is required");
            }
        }
        JsonArray adverts = store.getAsJsonArray("adverts");
        JsonObject advert = new JsonObject();
        synchronized (adverts) {
            long id = 1;
            for (JsonElement element : adverts) {
                id = Math.max(id, element.getAsJsonObject().get("id").getAsLong() + 1);
            }
            advert.addProperty("id", id);
            advert.addProperty("featured", false);
            advert.add("image_urls", new JsonArray());
            advert.addProperty("seller_name", StandInServer.text(seller, "business_name"));
            advert.add("seller_id", seller.get("id"));
            advert.addProperty("quantity", 0);
            advert.add("latitude", seller.get("latitude"));
            advert.add("longitude", seller.get("longitude"));
            advert.addProperty("advert_url", "http://" + r.exchange.getRequestHeaders().getFirst("Host") + "/a/" + id);
            advert.addProperty("sale_type", "buy_online");
            advert.addProperty("published", true);
            // listed for 30 days
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            advert.addProperty("date_expires", day.format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
            advert.add("variants", new JsonArray());
            advert.addProperty("view_count", 0);
            advert.addProperty("enquiries", 0);
            apply(r, advert, attributes);
            adverts.add(advert);
        }
        r.send(201, document(advert));
    }

    private void update(StandInServer.Call r) throws IOException {
        JsonObject advert = ownAdvert(r);
        JsonObject attributes = attributesOf(r);
        synchronized (store.getAsJsonArray("adverts")) {
            apply(r, advert, attributes);
        }
        r.send(200, document(advert));
    }

    private void delete(StandInServer.Call r) {
        JsonObject advert = ownAdvert(r);
        JsonArray adverts = store.getAsJsonArray("adverts");
        synchronized (adverts) {
            adverts.remove(advert);
        }
        r.send(204, null);
    }

    /** The non-null attributes of the request's JSON:API resource. */
    private static JsonObject attributesOf(StandInServer.Call r) throws IOException {
        JsonElement data = r.body().get("data");
        JsonElement given = data != null && data.isJsonObject() ? data.getAsJsonObject().get("attributes") : null;
        JsonObject attributes = new JsonObject();
        if (given != null && given.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : given.getAsJsonObject().entrySet()) {
                if (ATTRIBUTES.contains(entry.getKey()) && !entry.getValue().isJsonNull()) {
                    attributes.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return attributes;
    }

    /** Checks the attributes and writes them, with the names they imply, into the advert. */
    private void apply(StandInServer.Call r, JsonObject advert, JsonObject attributes) {
        JsonObject taxon = null;
        JsonObject brand = null;
        BigDecimal price = null;
        try {
            if (attributes.has("title") && attributes.get("title").getAsString().trim().isEmpty()) {
                fail(r, 422, "Title can't be blank");
            }
            if (attributes.has("price")) {
                price = attributes.get("price").getAsBigDecimal();
                if (price.signum() < 0) {
                    fail(r, 422, "Price must not be negative");
                }
            }
            if (attributes.has("condition") && !CONDITIONS.contains(attributes.get("condition").getAsString())) {
                fail(r, 422, "Condition must be new or used");
            }
            if (attributes.has("taxon_slug") && (taxon = findTaxon(attributes.get("taxon_slug").getAsString())) == null) {
                fail(r, 422, "Unknown category");
            }
            if (attributes.has("brand_slug") && (brand = findBrand(attributes.get("brand_slug").getAsString())) == null) {
                fail(r, 422, "Unknown brand");
            }
        } catch (IllegalStateException | NumberFormatException | UnsupportedOperationException e) {
            fail(r, 422, "Malformed attributes");
        }
        if (price != null && advert.has("price")) {
            BigDecimal old = advert.get("price").getAsBigDecimal();
            for (JsonElement variant : advert.getAsJsonArray("variants")) {
                JsonObject v = variant.getAsJsonObject();
                if (v.has("price") && v.get("price").getAsBigDecimal().compareTo(old) == 0) {
                    v.addProperty("price", price);
                }
            }
        }
        for (Map.Entry<String, JsonElement> entry : attributes.entrySet()) {
            if (!entry.getKey().equals("seller_name")) {
                advert.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        if (taxon != null) {
            advert.addProperty("taxon_title", StandInServer.text(taxon, "title"));
        }
        if (brand != null) {
            advert.addProperty("brand_name", StandInServer.text(brand, "name"));
        }
    }

    /** The advert as a JSON:API document, its brand and category included. */
    JsonObject document(JsonObject advert) {
        JsonObject attributes = new JsonObject();
        for (String key : ATTRIBUTES) {
            if (advert.has(key)) {
                attributes.add(key, advert.get(key).deepCopy());
            }
        }
        JsonObject data = resource("adverts", StandInServer.text(advert, "id"), attributes);
        JsonObject relationships = new JsonObject();
        JsonArray included = new JsonArray();
        JsonObject brand = findBrand(StandInServer.text(advert, "brand_slug"));
        if (brand != null) {
            JsonObject brandAttributes = new JsonObject();
            brandAttributes.add("name", brand.get("name"));
            brandAttributes.add("slug", brand.get("slug"));
            JsonObject resource = resource("brands", StandInServer.text(brand, "id"), brandAttributes);
            relationships.add("brand", toOne(resource));
            included.add(resource);
        }
        JsonObject taxon = findTaxon(StandInServer.text(advert, "taxon_slug"));
        if (taxon != null) {
            JsonObject taxonAttributes = new JsonObject();
            taxonAttributes.add("name", taxon.get("title"));
            taxonAttributes.add("slug", taxon.get("slug"));
            taxonAttributes.addProperty("tree_name", StandInServer.text(taxon, "parent_id").isEmpty() ? "Categories"
                    : StandInServer.text(findTaxonById(taxon.get("parent_id").getAsInt()), "title"));
            JsonObject resource = resource("taxons", StandInServer.text(taxon, "id"), taxonAttributes);
            relationships.add("taxon", toOne(resource));
            included.add(resource);
        }
        JsonArray variants = new JsonArray();
        for (JsonElement variant : advert.getAsJsonArray("variants")) {
            variants.add(identifier("variants", StandInServer.text(variant.getAsJsonObject(), "id")));
        }
        JsonObject toMany = new JsonObject();
        toMany.add("data", variants);
        relationships.add("variants", toMany);
        data.add("relationships", relationships);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("included", included);
        return answer;
    }

    private JsonObject findTaxonById(int id) {
        return flatTaxons().get(id - 1).getAsJsonObject();
    }

    private static JsonObject identifier(String type, String id) {
        JsonObject identifier = new JsonObject();
        identifier.addProperty("type", type);
        identifier.addProperty("id", id);
        return identifier;
    }

    private static JsonObject resource(String type, String id, JsonObject attributes) {
        JsonObject resource = identifier(type, id);
        resource.add("attributes", attributes);
        return resource;
    }

    private static JsonObject toOne(JsonObject resource) {
        JsonObject relationship = new JsonObject();
        relationship.add("data", identifier(resource.get("type").getAsString(), resource.get("id").getAsString()));
        return relationship;
    }

    // ---- images

    private static JsonObject imageResource(int index, String url) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("url", url);
        return resource("images", String.valueOf(index + 1), attributes);
    }

    private void images(StandInServer.Call r) {
        JsonObject advert = ownAdvert(r);
        JsonArray data = new JsonArray();
        JsonArray urls = advert.getAsJsonArray("image_urls");
        for (int i = 0; i < urls.size(); i++) {
            data.add(imageResource(i, urls.get(i).getAsString()));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        r.send(200, answer);
    }

    /** Keeps the bytes of each file part of a multipart body as a new image of the advert. */
    private void upload(StandInServer.Call r) throws IOException {
        JsonObject advert = ownAdvert(r);
        String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0 || !type.startsWith("multipart/form-data")) {
            fail(r, 422, "A multipart/form-data body is required");
        }
        byte[] body = r.exchange.getRequestBody().readAllBytes();
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        JsonObject answer = null;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), delimiter), headersStart);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String fileName = null;
            for (String line : headers.split("\r\n")) {
                int name = line.indexOf("filename=\"");
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition") && name >= 0) {
                    fileName = line.substring(name + 10, line.indexOf('"', name + 10));
                }
            }
            if (fileName != null) {
                byte[] bytes = Arrays.copyOfRange(body, headersEnd + 4, next);
                JsonArray urls = advert.getAsJsonArray("image_urls");
                String url;
                synchronized (urls) {
                    String ext = fileName.toLowerCase(Locale.ROOT).endsWith(".png") ? ".png" : ".jpg";
                    String stored = "advert-" + StandInServer.text(advert, "id") + "-" + (urls.size() + 1) + "-"
                            + Long.toHexString(System.nanoTime()) + ext;
                    uploads.put(stored, bytes);
                    url = "http://" + r.exchange.getRequestHeaders().getFirst("Host") + "/uploads/" + stored;
                    urls.add(url);
                    answer = new JsonObject();
                    answer.add("data", imageResource(urls.size() - 1, url));
                }
            }
            start = next + 2;
        }
        if (answer == null) {
            fail(r, 422, "No image file in the body");
        }
        r.send(201, answer);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- variants

    /** The option types that apply to the advert's category or its parent category. */
    private JsonArray optionTypesFor(JsonObject advert) {
        String slug = StandInServer.text(advert, "taxon_slug");
        String parent = server.parentOf(slug);
        JsonArray found = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("option_types")) {
            JsonArray taxons = element.getAsJsonObject().getAsJsonArray("taxons");
            for (JsonElement taxon : taxons) {
                if (taxon.getAsString().equals(slug) || taxon.getAsString().equals(parent)) {
                    found.add(element);
                    break;
                }
            }
        }
        return found;
    }

    private static JsonObject optionValueResource(JsonObject value, JsonObject type) {
        JsonObject attributes = new JsonObject();
        attributes.add("name", value.get("name"));
        attributes.add("presentation", value.get("presentation"));
        JsonObject resource = new JsonObject();
        resource.add("id", value.get("id"));
        resource.addProperty("type", "option_values");
        resource.add("attributes", attributes);
        if (type != null) {
            JsonObject relationships = new JsonObject();
            relationships.add("option_type", toOne(identifier("option_types", StandInServer.text(type, "id"))));
            resource.add("relationships", relationships);
        }
        return resource;
    }

    /** The option types a new variant of the advert chooses from, each with its values. */
    private void variantOptions(StandInServer.Call r) {
        JsonObject advert = ownAdvert(r);
        JsonArray data = new JsonArray();
        for (JsonElement element : optionTypesFor(advert)) {
            JsonObject type = element.getAsJsonObject();
            JsonObject attributes = new JsonObject();
            attributes.add("name", type.get("name"));
            attributes.add("presentation", type.get("presentation"));
            JsonArray values = new JsonArray();
            for (JsonElement value : type.getAsJsonArray("option_values")) {
                values.add(optionValueResource(value.getAsJsonObject(), null));
            }
            JsonObject optionValues = new JsonObject();
            optionValues.add("data", values);
            JsonObject relationships = new JsonObject();
            relationships.add("option_values", optionValues);
            JsonObject resource = resource("option_types", StandInServer.text(type, "id"), attributes);
            resource.add("relationships", relationships);
            data.add(resource);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        r.send(200, answer);
    }

    /** The option value of that id with its type, as {value, type}; null when unknown. */
    private JsonObject[] findOptionValue(String id) {
        for (JsonElement type : store.getAsJsonArray("option_types")) {
            for (JsonElement value : type.getAsJsonObject().getAsJsonArray("option_values")) {
                if (StandInServer.text(value.getAsJsonObject(), "id").equals(id)) {
                    return new JsonObject[]{value.getAsJsonObject(), type.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private JsonObject variantResource(JsonObject variant, JsonArray included) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("count_on_hand", StandInServer.text(variant, "count_on_hand"));
        attributes.add("price", variant.get("price"));
        attributes.addProperty("sku", "V" + StandInServer.text(variant, "id"));
        JsonArray values = new JsonArray();
        for (JsonElement element : variant.getAsJsonArray("option_values")) {
            String id = StandInServer.text(element.getAsJsonObject(), "id");
            values.add(identifier("option_values", id));
            JsonObject[] found = findOptionValue(id);
            if (included != null && found != null) {
                included.add(optionValueResource(found[0], found[1]));
            }
        }
        JsonObject optionValues = new JsonObject();
        optionValues.add("data", values);
        JsonObject relationships = new JsonObject();
        relationships.add("option_values", optionValues);
        JsonObject resource = resource("variants", StandInServer.text(variant, "id"), attributes);
        resource.add("relationships", relationships);
        return resource;
    }

    private void variants(StandInServer.Call r) {
        JsonObject advert = ownAdvert(r);
        JsonArray data = new JsonArray();
        JsonArray included = new JsonArray();
        for (JsonElement variant : advert.getAsJsonArray("variants")) {
            data.add(variantResource(variant.getAsJsonObject(), included));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.add("included", included);
        r.send(200, answer);
    }

    /**
     * Adds a variant with the chosen option values (one per option type of the advert), or,
     * when one with the same values exists, sets its stock.
     */
    private void createVariant(StandInServer.Call r) throws IOException {
        JsonObject advert = ownAdvert(r);
        JsonObject data = r.body().has("data") && r.body().get("data").isJsonObject() ? r.body().getAsJsonObject("data") : new JsonObject();
        JsonObject attributes = data.has("attributes") && data.get("attributes").isJsonObject() ? data.getAsJsonObject("attributes") : new JsonObject();
        JsonElement relationships = data.get("relationships");
        JsonElement chosen = relationships != null && relationships.isJsonObject() ? relationships.getAsJsonObject().get("option_values") : null;
        if (chosen != null && chosen.isJsonObject()) {
            chosen = chosen.getAsJsonObject().get("data");
        }
        JsonArray optionValues = new JsonArray();
        StringBuilder key = new StringBuilder();
        List<String> types = new java.util.ArrayList<>();
        for (JsonElement element : chosen != null && chosen.isJsonArray() ? chosen.getAsJsonArray() : new JsonArray()) {
            JsonObject[] found = findOptionValue(StandInServer.text(element.getAsJsonObject(), "id"));
            if (found == null || !optionTypesFor(advert).contains(found[1]) || types.contains(StandInServer.text(found[1], "id"))) {
                fail(r, 422, "Unknown option value " + StandInServer.text(element.getAsJsonObject(), "id"));
            }
            types.add(StandInServer.text(found[1], "id"));
            JsonObject value = new JsonObject();
            value.add("id", found[0].get("id"));
            value.add("name", found[0].get("presentation"));
            value.add("option_type", found[1].get("presentation"));
            optionValues.add(value);
            key.append(value.get("id")).append(',');
        }
        if (types.size() != optionTypesFor(advert).size()) {
            fail(r, 422, "Choose one value of each option");
        }
        int count;
        try {
            count = attributes.has("count_on_hand") ? Integer.parseInt(attributes.get("count_on_hand").getAsString()) : 1;
        } catch (NumberFormatException e) {
            count = -1;
        }
        if (count < 0) {
            fail(r, 422, "Count on hand must be a whole number");
        }
        JsonArray variants = advert.getAsJsonArray("variants");
        JsonObject variant = null;
        synchronized (store.getAsJsonArray("adverts")) {
            for (JsonElement element : variants) {
                StringBuilder existing = new StringBuilder();
                for (JsonElement value : element.getAsJsonObject().getAsJsonArray("option_values")) {
                    existing.append(value.getAsJsonObject().get("id")).append(',');
                }
                if (existing.toString().equals(key.toString())) {
                    variant = element.getAsJsonObject();
                }
            }
            if (variant == null) {
                long id = advert.get("id").getAsLong() * 10;
                for (JsonElement element : variants) {
                    id = Math.max(id, element.getAsJsonObject().get("id").getAsLong() + 1);
                }
                variant = new JsonObject();
                variant.addProperty("id", id);
                variant.add("price", advert.get("price"));
                if (advert.has("sale_price")) {
                    variant.add("sale_price", advert.get("sale_price"));
                }
                variant.add("option_values", optionValues);
                variants.add(variant);
            }
            variant.addProperty("count_on_hand", count);
            int quantity = 0;
            for (JsonElement element : variants) {
                quantity += element.getAsJsonObject().get("count_on_hand").getAsInt();
            }
            advert.addProperty("quantity", quantity);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", variantResource(variant, null));
        r.send(201, answer);
    }
}
