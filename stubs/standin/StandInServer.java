/*
 * Serves the app's HTTP API from a JDK HttpServer on the loopback address at PORT, with seed.json
 * parsed into an in-memory store, so sign-ups, sessions and lists last only until stop(). start()
 * and stop() keep a single shared instance; handle() runs the first registered route whose method
 * (or X-HTTP-Method-Override) and path pattern match, with {name} parts passed as decoded params
 * and a two-letter country prefix stripped when ContentRoutes.countrySite knows it. Handlers end
 * in Call.send(), which throws Reply so that fail() also stops them; other runtime exceptions
 * become a 500 answer carrying their text.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server, for runs and tests on this machine: a small HTTP server on the
 * loopback port that the app's server_prod_* strings name, with an in-memory store seeded from
 * seed.json. It serves the /api/mobile endpoints that the app calls.
 */
public class StandInServer {
    public static final int PORT = 18480;

    private static StandInServer running;

    final JsonObject store;
    final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    final Map<String, List<String>> lists = new HashMap<>();
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    /** Starts the server with a fresh store, or answers the one already running. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
            running.http.start();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            store = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.createContext("/", this::handle);
        route("GET", "/api/mobile/info/android", r -> ContentRoutes.appInfo(store, r));
        route("POST", "/api/mobile/user/login", this::login);
        route("GET", "/api/mobile/user", r -> r.send(200, publicUser(r.requireUser())));
        route("POST", "/api/mobile/user", this::signUp);
        route("GET", "/api/mobile/catalogue/categories", r -> {
            JsonObject answer = new JsonObject();
            answer.add("categories", store.get("categories"));
            r.send(200, answer);
        });
        route("GET", "/api/mobile/home", r -> {
            JsonObject answer = new JsonObject();
            JsonArray offers = new JsonArray();
            for (JsonElement advert : store.getAsJsonArray("adverts")) {
                if (advert.getAsJsonObject().get("featured").getAsBoolean()) {
                    offers.add(advert);
                }
            }
            answer.add("hot_offers", offers);
            answer.add("promo_heroes", store.get("promo_heroes"));
            r.send(200, answer);
        });
        route("GET", "/api/mobile/catalogue/advert/{id}", r -> {
            JsonObject advert = findAdvert(r.params.get(0));
            if (advert == null) {
                r.fail(404, "Item not found");
            }
            JsonObject detail = advert.deepCopy();
            JsonObject seller = findSeller(text(advert, "seller_id"));
            detail.addProperty("seller_city_address", text(seller, "city"));
            // How it can be bought: the product page offers the cart for the in-app sale types.
            if (!detail.has("availability")) {
                JsonArray availability = new JsonArray();
                availability.add(text(advert, "sale_type"));
                detail.add("availability", availability);
            }
            JsonObject answer = new JsonObject();
            answer.add("advert", detail);
            r.send(200, answer);
        });
        route("GET", "/api/mobile/sellers/{id}", r -> {
            JsonObject seller = findSeller(r.params.get(0));
            if (seller == null) {
                r.fail(404, "No such seller");
            }
            JsonObject answer = new JsonObject();
            answer.add("seller", seller);
            r.send(200, answer);
        });
        route("POST", "/api/mobile/catalogue/lists/{list}/{id}", r -> {
            List<String> list = listOf(r, r.params.get(0));
            synchronized (lists) {
                if (findAdvert(r.params.get(1)) == null) {
                    r.fail(404, "Item not found");
                }
                if (!list.contains(r.params.get(1))) {
                    list.add(r.params.get(1));
                }
            }
            r.send(200, new JsonObject());
        });
        route("DELETE", "/api/mobile/catalogue/lists/{list}/{id}", r -> {
            List<String> list = listOf(r, r.params.get(0));
            synchronized (lists) {
                list.remove(r.params.get(1));
            }
            r.send(200, new JsonObject());
        });
        route("GET", "/images/{name}", this::image);
        route("GET", "/pages/{name}", this::page);
        route("DELETE", "/api/mobile/user/logout", r -> {
            sessions.remove(r.sessionId());
            r.send(200, new JsonObject());
        });
        ThreeDSecureRoutes.register(this);
        AnalyticsRoutes.register(this);
        CartRoutes.register(this);
        ContactRoutes.register(this);
        UserRoutes.register(this);
        ContentRoutes.register(this);
        AccountRoutes.register(this);
        ListingRoutes.register(this);
        CatalogueRoutes.register(this);
        PlacesRoutes.register(this);
    }

    private void login(Call r) throws IOException {
        JsonObject body = r.body();
        JsonObject user = findUser(text(body, "username"));
        if (user == null || !text(user, "password").equals(text(body, "password"))) {
            r.fail(401, "Invalid username or password");
        }
        startSession(r, user);
        JsonObject answer = new JsonObject();
        answer.add("email_address", user.get("email_address"));
        answer.add("first_name", user.get("first_name"));
        r.send(200, answer);
    }

    /** Signs the user in: a new session, named by the cookie. */
    private void startSession(Call r, JsonObject user) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, user);
        r.exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
    }

    /** The advert ids on a named list of the signed-in user, or else of the device. */
    List<String> listOf(Call r, String name) {
        JsonObject user = r.user();
        String owner = user != null ? "user-" + text(user, "id") : "device-" + r.query().getOrDefault("device_id", "");
        synchronized (lists) {
            return lists.computeIfAbsent(owner + "/" + name, key -> new ArrayList<>());
        }
    }

    String parentOf(String slug) {
        for (JsonElement category : store.getAsJsonArray("categories")) {
            for (JsonElement child : category.getAsJsonObject().getAsJsonArray("children")) {
                if (slug.equals(text(child.getAsJsonObject(), "slug"))) {
                    return text(category.getAsJsonObject(), "slug");
                }
            }
        }
        return "";
    }

    static double price(JsonObject advert) {
        JsonElement sale = advert.get("sale_price");
        return (sale != null ? sale : advert.get("price")).getAsDouble();
    }

    private void page(Call r) throws IOException {
        JsonElement page = store.getAsJsonObject("pages").get(r.params.get(0));
        if (page == null) {
            r.fail(404, "No such page");
        }
        r.send(200, "text/html; charset=utf-8", page.getAsString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(Call r) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("images/" + r.params.get(0))) {
            if (in == null) {
                r.fail(404, "No such image");
            }
            r.send(200, "image/png", in.readAllBytes());
        }
    }

    private void signUp(Call r) throws IOException {
        JsonObject user = r.body();
        if (text(user, "username").isEmpty() || text(user, "password").isEmpty()) {
            r.fail(422, "User name and password are required");
        }
        if (findUser(text(user, "username")) != null || findUser(text(user, "email_address")) != null) {
            r.fail(422, "A user with that name or email address already exists");
        }
        JsonArray users = store.getAsJsonArray("users");
        synchronized (users) {
            user.addProperty("id", users.size() + 1);
            users.add(user);
        }
        startSession(r, user);
        r.send(200, new JsonObject());
    }

    JsonObject findAdvert(String id) {
        return findById("adverts", id);
    }

    JsonObject findSeller(String id) {
        return findById("sellers", id);
    }

    JsonObject findById(String key, String id) {
        for (JsonElement element : store.getAsJsonArray(key)) {
            if (text(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject findUser(String name) {
        for (JsonElement element : store.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (!name.isEmpty() && (name.equalsIgnoreCase(text(user, "username")) || name.equalsIgnoreCase(text(user, "email_address")))) {
                return user;
            }
        }
        return null;
    }

    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{[a-z_]+\\}", "([^/]+)")), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null) {
            method = override;
        }
        String path = exchange.getRequestURI().getPath();
        Call call = new Call(exchange);
        // A country's site (the app's server_prod_<cc>) is served under /<cc>/.
        Matcher country = Pattern.compile("/([a-z]{2})(/.*)").matcher(path);
        if (country.matches() && ContentRoutes.countrySite(store, country.group(1)) != null) {
            call.country = country.group(1);
            path = country.group(2);
        }
        try {
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(path);
                if (route.method.equals(method) && matcher.matches()) {
                    for (int i = 1; i <= matcher.groupCount(); i++) {
                        call.params.add(URLDecoder.decode(matcher.group(i), "UTF-8"));
                    }
                    route.handler.handle(call);
                    return;
                }
            }
            call.fail(404, "Not found");
        } catch (Reply reply) {
            // the answer went out
        } catch (RuntimeException e) {
            try {
                call.send(500, message(e.toString()));
            } catch (Reply reply) {
                // the answer went out
            }
        } finally {
            exchange.close();
        }
    }

    static JsonObject message(String text) {
        JsonObject json = new JsonObject();
        json.addProperty("message", text);
        return json;
    }

    interface Handler {
        void handle(Call call) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** Thrown once the answer is sent, ending the handler. */
    static final class Reply extends RuntimeException {
        Reply() {
            super(null, null, false, false);
        }
    }

    /** One request: its path parameters, query, body, session; send() answers it. */
    final class Call {
        final HttpExchange exchange;
        final List<String> params = new ArrayList<>();
        /** The country whose site was asked for, or null for the server's root site. */
        String country;
        private JsonObject body;

        Call(HttpExchange exchange) {
            this.exchange = exchange;
        }

        Map<String, String> query() {
            Map<String, String> query = new LinkedHashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            return query;
        }

        JsonObject body() throws IOException {
            if (body == null) {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            }
            return body;
        }

        String sessionId() {
            String cookies = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String cookie : cookies.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals("session")) {
                        return pair[1];
                    }
                }
            }
            return "";
        }

        JsonObject user() {
            return sessions.get(sessionId());
        }

        JsonObject requireUser() {
            JsonObject user = user();
            if (user == null) {
                fail(401, "Please log in");
            }
            return user;
        }

        void fail(int status, String text) {
            send(status, message(text));
        }

        void send(int status, JsonElement json) {
            send(status, "application/json; charset=utf-8", json == null ? new byte[0] : new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        void send(int status, String type, byte[] bytes) {
            try {
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } catch (IOException e) {
                // the client went away
            }
            throw new Reply();
        }
    }
}
