package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's swipe feed, blog, video playlist and per-country site: the feed leaves out
 * what the device or user put on a list, the blog filters, sorts and pages the seed's posts, the
 * playlist items answer the YouTube client stand-in page by page, and each country's app info and
 * pages come from the seed's country_sites.
 */
final class ContentRoutes {
    private ContentRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject store = server.store;
        server.route("GET", "/api/mobile/catalogue/feed", r -> {
            List<String> seen = new ArrayList<>();
            synchronized (server.lists) {
                seen.addAll(server.listOf(r, "wishlist"));
                seen.addAll(server.listOf(r, "dislike"));
            }
            JsonArray adverts = new JsonArray();
            for (JsonElement element : store.getAsJsonArray("adverts")) {
                JsonObject advert = element.getAsJsonObject();
                if (!seen.contains(StandInServer.text(advert, "id"))
                        && !"false".equals(StandInServer.text(advert, "published"))) {
                    adverts.add(advert);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("adverts", adverts);
            r.send(200, answer);
        });
        server.route("GET", "/api/mobile/blogs", r -> blogs(store, r));
        server.route("GET", "/blog/{slug}", r -> {
            for (JsonElement element : store.getAsJsonArray("blogs")) {
                JsonObject blog = element.getAsJsonObject();
                if (StandInServer.text(blog, "slug").equals(r.params.get(0))) {
                    String html = "<html><body><h1>" + StandInServer.text(blog, "title") + "</h1>"
                            + StandInServer.text(blog, "body") + "</body></html>";
                    r.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            }
            r.fail(404, "No such post");
        });
        server.route("GET", "/youtube/v3/playlistItems", r -> playlistItems(store, r));
        server.route("GET", "/pages/{country}/{name}", r -> {
            JsonObject site = countrySite(store, r.params.get(0));
            JsonElement page = site == null ? null : site.getAsJsonObject("pages").get(r.params.get(1));
            if (page == null) {
                r.fail(404, "No such page");
            }
            r.send(200, "text/html; charset=utf-8", page.getAsString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The app info; under a country's root (/nz/...) it links to that country's pages. */
    static void appInfo(JsonObject store, StandInServer.Call r) {
        JsonObject info = store.getAsJsonObject("app_info").deepCopy();
        JsonObject site = countrySite(store, r.country);
        if (site != null) {
            info.add("Settings", site.get("Settings"));
        }
        r.send(200, info);
    }

    /** The seed's site of a country code, or null for none (the server's root site). */
    static JsonObject countrySite(JsonObject store, String country) {
        JsonObject sites = store.getAsJsonObject("country_sites");
        return country == null || !sites.has(country) ? null : sites.getAsJsonObject(country);
    }

    /** Posts that match the query and category, sorted and paged, with the categories on offer. */
    private static void blogs(JsonObject store, StandInServer.Call r) {
        Map<String, String> q = r.query();
        String query = q.getOrDefault("query", "").toLowerCase();
        String slug = q.getOrDefault("slug", "");
        List<JsonObject> found = new ArrayList<>();
        JsonArray categories = new JsonArray();
        List<String> categorySlugs = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("blogs")) {
            JsonObject blog = element.getAsJsonObject();
            String text = (StandInServer.text(blog, "title") + " " + StandInServer.text(blog, "blog_blurb") + " "
                    + StandInServer.text(blog, "category_name") + " " + StandInServer.text(blog, "body")).toLowerCase();
            if (!text.contains(query)) {
                continue;
            }
            String category = StandInServer.text(blog, "category_slug");
            if (!categorySlugs.contains(category)) {
                categorySlugs.add(category);
                JsonObject entry = new JsonObject();
                entry.add("category_name", blog.get("category_name"));
                entry.add("category_slug", blog.get("category_slug"));
                categories.add(entry);
            }
            if (slug.isEmpty() || slug.equals(category)) {
                found.add(blog);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparing(blog -> StandInServer.text(blog, "published_at"));
        String sort = q.getOrDefault("sort_by", "");
        if (sort.equals("newest")) {
            found.sort(newest.reversed());
        } else if (sort.equals("oldest")) {
            found.sort(newest);
        } else {
            found.sort(Comparator.comparing((JsonObject blog) -> blog.get("num_views").getAsInt()).reversed());
        }
        int perPage = Math.max(1, Integer.parseInt(q.getOrDefault("per_page", "20")));
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        JsonArray blogs = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(found.size(), page * perPage); i++) {
            JsonObject blog = found.get(i).deepCopy();
            blog.remove("body");
            blog.addProperty("blog_url", "/blog/" + StandInServer.text(blog, "slug"));
            blogs.add(blog);
        }
        JsonObject answer = new JsonObject();
        answer.add("blogs", blogs);
        answer.add("available_categories", categories);
        answer.addProperty("current_page", page);
        answer.addProperty("total_pages", (found.size() + perPage - 1) / perPage);
        answer.addProperty("result_count", found.size());
        r.send(200, answer);
    }

    /**
     * One page of a playlist's items in the YouTube Data API's form; the page token is the
     * position of the page's first item.
     */
    private static void playlistItems(JsonObject store, StandInServer.Call r) {
        // The real YouTube Data API requires a part parameter and an API key or OAuth token; this
        // stub ignores both and answers any request whose playlistId matches a seeded video.
        Map<String, String> q = r.query();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store.getAsJsonArray("videos")) {
            if (StandInServer.text(element.getAsJsonObject(), "playlist_id").equals(q.getOrDefault("playlistId", ""))) {
                found.add(element.getAsJsonObject());
            }
        }
        if (found.isEmpty()) {
            // The real API's not-found error also carries an errors list whose entry gives the
            // domain, the reason playlistNotFound and the playlistId parameter as its location;
            // this stub sends only code and message.
            JsonObject error = new JsonObject();
            error.addProperty("code", 404);
            error.addProperty("message", "The playlist identified with the request's playlistId parameter cannot be found.");
            JsonObject answer = new JsonObject();
            answer.add("error", error);
            r.send(404, answer);
        }
        // The real API accepts maxResults only from 0 to 50 and defaults to 5; this stub keeps the
        // default of 5 but accepts any whole number.
        int max = Integer.parseInt(q.getOrDefault("maxResults", "5"));
        // Real page tokens are opaque strings taken from an earlier answer; this stub reads the
        // token as a whole-number offset into the matching videos.
        int start = q.getOrDefault("pageToken", "").isEmpty() ? 0 : Integer.parseInt(q.get("pageToken"));
        JsonArray items = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + max); i++) {
            JsonObject video = found.get(i);
            JsonObject standard = new JsonObject();
            standard.add("url", video.get("thumbnail_url"));
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("standard", standard);
            JsonObject snippet = new JsonObject();
            snippet.add("title", video.get("title"));
            snippet.add("thumbnails", thumbnails);
            JsonObject details = new JsonObject();
            details.add("videoId", video.get("video_id"));
            // A real playlist item also has kind, etag and id, and a fuller snippet; this stub
            // fills only the title, the standard thumbnail URL and contentDetails.videoId.
            JsonObject item = new JsonObject();
            item.add("snippet", snippet);
            item.add("contentDetails", details);
            items.add(item);
        }
        // A real answer also carries kind, etag and pageInfo with totalResults and resultsPerPage,
        // plus a prevPageToken after the first page; this stub sends only items and, when more
        // remain, nextPageToken.
        JsonObject answer = new JsonObject();
        if (start + max < found.size()) {
            answer.addProperty("nextPageToken", String.valueOf(start + max));
        }
        answer.add("items", items);
        r.send(200, answer);
    }
}
