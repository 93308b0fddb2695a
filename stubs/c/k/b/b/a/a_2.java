package c.k.b.b.a;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the YouTube Data API client. There is no YouTube service here: a playlist items
 * request asks the stand-in server (standin.StandInServer) at the same path and reads its page of
 * items and next page token; an error answer throws GoogleJsonResponseException.
 * a() playlist items, a(request) initialise a request; a_3 is the client builder (field h the
 * application name).
 */
public class a_2 {
    /** The service's root: the stand-in server on the loopback. */
    public static final String DEFAULT_ROOT_URL = "http://127.0.0.1:18480/";
    public static final String DEFAULT_SERVICE_PATH = "youtube/v3/";

    public final String applicationName;

    public a_2(a_3 builder) {
        this.applicationName = builder.h;
    }

    /** The playlist items collection. */
    public b_2 a() {
        return new b_2();
    }

    /** Initialises a request (nothing to add here). */
    public void a(b_2.a_3 request) {
    }

    /** The client builder: transport, JSON factory, request initialiser. */
    public static class a_3 {
        public final Object transport;
        public final Object jsonFactory;
        public final Object initializer;
        /** The application name. */
        public String h;

        public a_3(c.k.b.a.c.t.e_2 transport, c.k.b.a.a.a.a.a_2 jsonFactory, Object initializer) {
            this.transport = transport;
            this.jsonFactory = jsonFactory;
            this.initializer = initializer;
        }
    }

    /** The playlist items collection. */
    public class b_2 {
        /** A playlist items list request for the given parts. */
        public class a_3 {
            public final String part;
            public long maxResults;
            public String playlistId;
            public String pageToken;
            public String fields;
            public String key;

            public a_3(String part) {
                this.part = part;
            }

            /** Sets the maximum number of results. */
            public a_3 a(long maxResults) {
                this.maxResults = maxResults;
                return this;
            }

            /** Sets the playlist id. */
            public a_3 d(String playlistId) {
                this.playlistId = playlistId;
                return this;
            }

            /** Sets the page token. */
            public a_3 c(String pageToken) {
                this.pageToken = pageToken;
                return this;
            }

            /** Sets the fields mask. */
            public a_3 a(String fields) {
                this.fields = fields;
                return this;
            }

            /** Sets the API key. */
            public a_3 b(String key) {
                this.key = key;
                return this;
            }

            /** Executes: fetches the page of the playlist's items. */
            public c.k.b.b.a.c.d_2 e() throws IOException {
                StringBuilder url = new StringBuilder(DEFAULT_ROOT_URL + DEFAULT_SERVICE_PATH + "playlistItems?part=")
                        .append(URLEncoder.encode(part, "UTF-8")).append("&maxResults=").append(maxResults);
                String[][] optional = {{"playlistId", playlistId}, {"pageToken", pageToken}, {"fields", fields}, {"key", key}};
                for (String[] parameter : optional) {
                    if (parameter[1] != null) {
                        url.append('&').append(parameter[0]).append('=').append(URLEncoder.encode(parameter[1], "UTF-8"));
                    }
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                try {
                    int status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (status >= 400) {
                        JsonObject error = json.getAsJsonObject("error");
                        throw new GoogleJsonResponseException(status, error == null ? connection.getResponseMessage() : error.get("message").getAsString());
                    }
                    List<c.k.b.b.a.c.b_2> items = new ArrayList<>();
                    for (JsonElement element : json.getAsJsonArray("items")) {
                        JsonObject snippet = element.getAsJsonObject().getAsJsonObject("snippet");
                        JsonObject standard = snippet.getAsJsonObject("thumbnails").getAsJsonObject("standard");
                        items.add(new c.k.b.b.a.c.b_2(
                                element.getAsJsonObject().getAsJsonObject("contentDetails").get("videoId").getAsString(),
                                snippet.get("title").getAsString(),
                                standard == null ? null : standard.get("url").getAsString()));
                    }
                    return new c.k.b.b.a.c.d_2(items, json.has("nextPageToken") ? json.get("nextPageToken").getAsString() : null);
                } finally {
                    connection.disconnect();
                }
            }
        }
    }
}
