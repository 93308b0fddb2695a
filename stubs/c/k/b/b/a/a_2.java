package c.k.b.b.a;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Stand-in for the YouTube Data API client. Plain: there is no YouTube service here, so a
 * playlist items request executes to an empty page (no items, no next page token).
 * a() playlist items, a(request) initialise a request; a_3 is the client builder (field h the
 * application name).
 */
public class a_2 {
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

            /** Executes: an empty page, as there is no YouTube service here. */
            public c.k.b.b.a.c.d_2 e() throws IOException {
                return new c.k.b.b.a.c.d_2(new ArrayList<c.k.b.b.a.c.b_2>(), null);
            }
        }
    }
}
