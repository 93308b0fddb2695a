/*
 * Registers three GET routes on the given server and answers them from the adverts, categories and
 * sellers arrays in its store. A catalogue request builds a Search from the query parameters,
 * whose found(skip) keeps the adverts that pass every filter except the one named by skip. The
 * catalogue handler sorts and pages the adverts that pass all filters, and works out each facet
 * from a separate pass with that facet's own filter skipped. Autocomplete gathers category and
 * brand suggestions keyed by slug, categories first. The seller list is filtered by name and by a
 * distance in metres, and is sorted nearest first when a latitude and longitude are given.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * Stand-in for the app server's catalogue search: /catalogue with its filters, sorts, pages,
 * facets and result_count, keyword suggestions from the adverts, brands and categories, and the
 * seller list with its name and distance filters. Answered from the store's adverts, categories
 * and sellers.
 */
final class CatalogueRoutes {
    private final StandInServer server;

    private CatalogueRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        CatalogueRoutes routes = new CatalogueRoutes(server);
        server.route("GET", "/api/mobile/catalogue", routes::catalogue);
        server.route("GET", "/api/mobile/catalogue/autocomplete/{keyword}", routes::autocomplete);
        server.route("GET", "/api/mobile/sellers", routes::sellers);
    }

    /** The filters of one catalogue query; each facet counts the adverts that pass all the others. */
    private final class Search {
        final Map<String, String> q;
        final List<String> listed;
        final String[] words;

        Search(StandInServer.Call r) {
            q = r.query();
            listed = q.containsKey("list") ? server.listOf(r, q.get("list")) : null;
            String keyword = q.getOrDefault("query", "").trim().toLowerCase();
            words = keyword.isEmpty() ? new String[0] : keyword.split("\\s+");
        }

        List<String> set(String key) {
            String value = q.getOrDefault(key, "");
            return value.isEmpty() ? List.of() : Arrays.asList(value.split(","));
        }

        /** Whether the advert passes every filter but the one named by skip. */
        boolean passes(JsonObject advert, String skip) {
            String id = StandInServer.text(advert, "id");
            String text = String.join(" ", StandInServer.text(advert, "title"), StandInServer.text(advert, "brand_name"),
                    StandInServer.text(advert, "taxon_title"), StandInServer.text(advert, "description")).toLowerCase();
            for (String word : words) {
                if (!text.contains(word)) {
                    return false;
                }
            }
            String taxon = q.getOrDefault("taxon_slug", "");
            double price = StandInServer.price(advert);
            Double distance = distanceKm(advert, q);
            return !"false".equals(StandInServer.text(advert, "published"))
                    && (listed == null || listed.contains(id))
                    && (skip.equals("taxon") || taxon.isEmpty() || taxon.equals(StandInServer.text(advert, "taxon_slug"))
                        || taxon.equals(server.parentOf(StandInServer.text(advert, "taxon_slug"))))
                    && (skip.equals("brands") || matchesAny(set("brand_slugs"), brands(advert).keySet()))
                    && (skip.equals("availability") || matchesAny(set("availability"), availability(advert).keySet()))
                    && (skip.equals("genders") || matchesAny(set("genders"), genders(advert).keySet()))
                    && (skip.equals("options") || matchesAny(set("option_value_ids"), options(advert).keySet()))
                    && (set("product_db_ids").isEmpty() || set("product_db_ids").contains(id))
                    && (!q.containsKey("seller_id") || q.get("seller_id").equals(StandInServer.text(advert, "seller_id")))
                    && (skip.equals("price") || !q.containsKey("min_price") || price >= Double.parseDouble(q.get("min_price")))
                    && (skip.equals("price") || !q.containsKey("max_price") || price <= Double.parseDouble(q.get("max_price")))
                    && (!q.containsKey("radius") || (distance != null && distance <= Double.parseDouble(q.get("radius"))));
        }

        List<JsonObject> found(String skip) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : server.store.getAsJsonArray("adverts")) {
                if (passes(element.getAsJsonObject(), skip)) {
                    found.add(element.getAsJsonObject());
                }
            }
            return found;
        }
    }

    private static boolean matchesAny(List<String> wanted, Set<String> values) {
        if (wanted.isEmpty()) {
            return true;
        }
        for (String value : values) {
            if (wanted.contains(value)) {
                return true;
            }
        }
        return false;
    }

    /** Adverts that match the query's filters, sorted and paged, with the result count and facets. */
    private void catalogue(StandInServer.Call r) {
        Search search = new Search(r);
        Map<String, String> q = search.q;
        List<JsonObject> found = search.found("");
        switch (q.getOrDefault("sort_by", "")) {
            case "cheapest":
                found.sort(Comparator.comparingDouble(StandInServer::price));
                break;
            case "most_expensive":
                found.sort(Comparator.comparingDouble(StandInServer::price).reversed());
                break;
            case "latest":
                found.sort(Comparator.comparingLong((JsonObject a) -> a.get("id").getAsLong()).reversed());
                break;
            case "sale":
                // The deepest price cut first; adverts not on sale keep their order after those on sale.
                found.sort(Comparator.comparingDouble(a -> StandInServer.price(a) / a.get("price").getAsDouble()));
                break;
            case "nearest":
                found.sort(nearest(q));
                break;
            default:
                break;
        }
        int perPage = Integer.parseInt(q.getOrDefault("per_page", "20"));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        JsonArray adverts = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            adverts.add(found.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result_count", found.size());
        answer.add("adverts", adverts);
        answer.add("facets", facets(search));
        if (perPage > 0 && page * perPage < found.size()) {
            answer.addProperty("next_page_url", pageUrl(q, page + 1));
        }
        if (perPage > 0 && page > 1) {
            answer.addProperty("prev_page_url", pageUrl(q, page - 1));
        }
        r.send(200, answer);
    }

    private static String pageUrl(Map<String, String> q, int page) {
        Map<String, String> query = new LinkedHashMap<>(q);
        query.put("page", String.valueOf(page));
        StringBuilder url = new StringBuilder("/api/mobile/catalogue");
        for (Map.Entry<String, String> entry : query.entrySet()) {
            url.append(url.indexOf("?") < 0 ? "?" : "&").append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                    .append("=").append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return url.toString();
    }

    private JsonObject facets(Search search) {
        JsonObject facets = new JsonObject();
        List<JsonObject> priced = search.found("price");
        facets.addProperty("min_price", priced.stream().mapToDouble(StandInServer::price).min().orElse(0));
        facets.addProperty("max_price", priced.stream().mapToDouble(StandInServer::price).max().orElse(0));
        facets.add("brands", facet(search.found("brands"), CatalogueRoutes::brands));
        facets.add("availability", facet(search.found("availability"), CatalogueRoutes::availability));
        facets.add("genders", facet(search.found("genders"), CatalogueRoutes::genders));
        // Option values by option type, each type's values in id order.
        Map<String, Map<Integer, JsonObject>> types = new TreeMap<>();
        for (JsonElement element : facet(search.found("options"), CatalogueRoutes::options)) {
            JsonObject value = element.getAsJsonObject();
            String[] typeAndName = StandInServer.text(value, "name").split("\n");
            JsonObject option = new JsonObject();
            option.addProperty("id", Integer.parseInt(StandInServer.text(value, "slug")));
            option.addProperty("name", typeAndName[1]);
            option.addProperty("presentation", typeAndName[1]);
            option.add("count", value.get("count"));
            types.computeIfAbsent(typeAndName[0], type -> new TreeMap<>()).put(option.get("id").getAsInt(), option);
        }
        JsonArray optionTypes = new JsonArray();
        for (Map.Entry<String, Map<Integer, JsonObject>> entry : types.entrySet()) {
            JsonObject type = new JsonObject();
            JsonArray values = new JsonArray();
            entry.getValue().values().forEach(values::add);
            type.addProperty("presentation", entry.getKey());
            type.add("option_values", values);
            optionTypes.add(type);
        }
        facets.add("option_types", optionTypes);
        if (!"true".equals(search.q.get("exclude_taxons"))) {
            JsonArray flat = new JsonArray();
            facets.add("nested_taxons", taxons(server.store.getAsJsonArray("categories"), search.found("taxon"), flat));
            facets.add("taxons", flat);
        }
        return facets;
    }

    /** Each value (slug to name) the adverts hold, with the count of adverts holding it, by name. */
    private static JsonArray facet(List<JsonObject> adverts, Function<JsonObject, Map<String, String>> valuesOf) {
        Map<String, JsonObject> bySlug = new TreeMap<>();
        for (JsonObject advert : adverts) {
            for (Map.Entry<String, String> value : valuesOf.apply(advert).entrySet()) {
                JsonObject facet = bySlug.computeIfAbsent(value.getKey(), slug -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("name", value.getValue());
                    item.addProperty("slug", slug);
                    item.addProperty("count", 0);
                    return item;
                });
                facet.addProperty("count", facet.get("count").getAsInt() + 1);
            }
        }
        JsonArray facet = new JsonArray();
        bySlug.values().stream().sorted(Comparator.comparing(item -> StandInServer.text(item, "name"))).forEach(facet::add);
        return facet;
    }

    /** The category tree with each category's advert count; categories without adverts are left out. */
    private JsonArray taxons(JsonArray categories, List<JsonObject> adverts, JsonArray flat) {
        JsonArray tree = new JsonArray();
        for (JsonElement element : categories) {
            JsonObject category = element.getAsJsonObject();
            String slug = StandInServer.text(category, "slug");
            long count = adverts.stream().filter(a -> slug.equals(StandInServer.text(a, "taxon_slug"))
                    || slug.equals(server.parentOf(StandInServer.text(a, "taxon_slug")))).count();
            if (count > 0) {
                JsonObject taxon = new JsonObject();
                taxon.addProperty("slug", slug);
                taxon.addProperty("name", StandInServer.text(category, "title"));
                taxon.addProperty("title", StandInServer.text(category, "title"));
                taxon.addProperty("count", count);
                flat.add(taxon.deepCopy());
                if (category.has("children")) {
                    taxon.add("children", taxons(category.getAsJsonArray("children"), adverts, flat));
                }
                tree.add(taxon);
            }
        }
        return tree;
    }

    private static Map<String, String> brands(JsonObject advert) {
        return Map.of(StandInServer.text(advert, "brand_slug"), StandInServer.text(advert, "brand_name"));
    }

    /** The advert's availability list, or else its sale type, each with a readable name. */
    private static Map<String, String> availability(JsonObject advert) {
        Map<String, String> values = new TreeMap<>();
        JsonArray list = advert.getAsJsonArray("availability");
        List<String> slugs = new ArrayList<>();
        if (list != null) {
            list.forEach(value -> slugs.add(value.getAsString()));
        } else {
            slugs.add(StandInServer.text(advert, "sale_type"));
        }
        for (String slug : slugs) {
            String name = slug.replace('_', ' ');
            values.put(slug, name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1));
        }
        return values;
    }

    private static Map<String, String> genders(JsonObject advert) {
        String gender = StandInServer.text(advert, "gender");
        return gender.isEmpty() ? Map.of() : Map.of(gender, Character.toUpperCase(gender.charAt(0)) + gender.substring(1));
    }

    /** The option values of the advert's variants: id to option type and name on two lines. */
    private static Map<String, String> options(JsonObject advert) {
        Map<String, String> values = new TreeMap<>();
        JsonArray variants = advert.getAsJsonArray("variants");
        for (JsonElement variant : variants == null ? new JsonArray() : variants) {
            for (JsonElement value : variant.getAsJsonObject().getAsJsonArray("option_values")) {
                JsonObject option = value.getAsJsonObject();
                values.put(StandInServer.text(option, "id"), StandInServer.text(option, "option_type") + "\n" + StandInServer.text(option, "name"));
            }
        }
        return values;
    }

    /** Kilometres from the query's latitude and longitude to the object's, or null when either is missing. */
    private static Double distanceKm(JsonObject object, Map<String, String> q) {
        if (!q.containsKey("latitude") || !q.containsKey("longitude") || !object.has("latitude") || !object.has("longitude")) {
            return null;
        }
        double lat1 = Math.toRadians(Double.parseDouble(q.get("latitude")));
        double lat2 = Math.toRadians(object.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(object.get("longitude").getAsDouble() - Double.parseDouble(q.get("longitude")));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** Nearest to the query's latitude and longitude first; objects without a place last. */
    private static Comparator<JsonObject> nearest(Map<String, String> q) {
        return Comparator.comparingDouble(object -> {
            Double km = distanceKm(object, q);
            return km == null ? Double.MAX_VALUE : km;
        });
    }

    /**
     * Suggestions for a typed keyword: the categories and brands whose names hold it, then those
     * of the adverts whose title or description holds it; each names one slug to search by.
     */
    private void autocomplete(StandInServer.Call r) {
        String keyword = r.params.get(0).trim().toLowerCase();
        Map<String, JsonObject> taxons = new LinkedHashMap<>();
        Map<String, JsonObject> brands = new LinkedHashMap<>();
        for (JsonElement element : server.store.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            List<JsonObject> nodes = new ArrayList<>(List.of(category));
            category.getAsJsonArray("children").forEach(child -> nodes.add(child.getAsJsonObject()));
            for (JsonObject node : nodes) {
                if (StandInServer.text(node, "title").toLowerCase().contains(keyword)) {
                    taxons.put(StandInServer.text(node, "slug"), suggestion(StandInServer.text(node, "title"), "taxon", StandInServer.text(node, "slug")));
                }
            }
        }
        List<JsonObject> adverts = new ArrayList<>();
        for (JsonElement element : server.store.getAsJsonArray("adverts")) {
            JsonObject advert = element.getAsJsonObject();
            if ("false".equals(StandInServer.text(advert, "published"))) {
                continue;
            }
            if (StandInServer.text(advert, "brand_name").toLowerCase().contains(keyword)) {
                brands.put(StandInServer.text(advert, "brand_slug"), suggestion(StandInServer.text(advert, "brand_name"), "brands", StandInServer.text(advert, "brand_slug")));
            }
            if ((StandInServer.text(advert, "title") + " " + StandInServer.text(advert, "description")).toLowerCase().contains(keyword)) {
                adverts.add(advert);
            }
        }
        for (JsonObject advert : adverts) {
            taxons.putIfAbsent(StandInServer.text(advert, "taxon_slug"), suggestion(StandInServer.text(advert, "taxon_title"), "taxon", StandInServer.text(advert, "taxon_slug")));
        }
        for (JsonObject advert : adverts) {
            brands.putIfAbsent(StandInServer.text(advert, "brand_slug"), suggestion(StandInServer.text(advert, "brand_name"), "brands", StandInServer.text(advert, "brand_slug")));
        }
        JsonArray answer = new JsonArray();
        taxons.values().forEach(answer::add);
        brands.values().forEach(answer::add);
        r.send(200, answer);
    }

    private static JsonObject suggestion(String name, String type, String slug) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        JsonObject target = new JsonObject();
        target.addProperty("type", type);
        target.addProperty("slug", slug);
        JsonArray slugs = new JsonArray();
        slugs.add(target);
        item.add("slugs", slugs);
        return item;
    }

    /**
     * Sellers whose business or first name holds business_name, and with latitude and longitude,
     * those within distance metres of them, nearest first.
     */
    private void sellers(StandInServer.Call r) {
        Map<String, String> q = r.query();
        String name = q.getOrDefault("business_name", "").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.store.getAsJsonArray("sellers")) {
            JsonObject seller = element.getAsJsonObject();
            Double km = distanceKm(seller, q);
            if ((StandInServer.text(seller, "business_name") + "\n" + StandInServer.text(seller, "first_name")).toLowerCase().contains(name)
                    && (!q.containsKey("distance") || (km != null && km * 1000 <= Double.parseDouble(q.get("distance"))))) {
                found.add(seller);
            }
        }
        if (q.containsKey("latitude") && q.containsKey("longitude")) {
            found.sort(nearest(q));
        }
        JsonArray answer = new JsonArray();
        found.forEach(answer::add);
        r.send(200, answer);
    }
}
