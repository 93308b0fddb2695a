/*
 * Builds and sends one request like the real client's builder, but through a blocking
 * HttpURLConnection on a worker from the shared client's thread pool, not the real client's own
 * asynchronous socket stack. The response is read and parsed on that worker, then passed to the
 * future, which runs its callback on the main looper.
 */
package c.l.b;

import android.os.Handler;
import android.os.Looper;

import c.l.a.k0.f_2;
import c.l.a.l0.n;
import c.l.a.l0.y.d_2;
import c.l.b.y.m;

import com.google.gson.JsonElement;
import com.koushikdutta.ion.ProgressCallback;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

/**
 * Stand-in for the HTTP client's request builder: a(method, url) what to load, b(name, value) a
 * header, a(int) the timeout, a(group) the group, a(body) a JSON or multipart body, a(progress)
 * upload progress, a(parser) the parser; c_2.f() sends it and answers with the response.
 */
public class k implements m {
    public final h client;
    public boolean f;
    public String method = "GET";
    public String url;
    public final n headers = new n();
    public int i = 30000;
    public d_2 p;
    public ProgressCallback y;
    public Object group;
    /** The fragment the request is made for, if any. */
    public androidx.fragment.app.Fragment context;
    private byte[] body;

    public k(h client) {
        this.client = client;
    }

    @Override
    public k a(String method, String url) {
        this.method = method;
        this.url = url;
        f = true;
        return this;
    }

    public k b(String name, String value) {
        headers.b(name, value);
        return this;
    }

    public k a(int timeout) {
        i = timeout;
        return this;
    }

    public k a(Object group) {
        this.group = group;
        return this;
    }

    public k a(d_2 multipart) {
        p = multipart;
        return this;
    }

    public k a(ProgressCallback progress) {
        y = progress;
        return this;
    }

    public k a(JsonElement json) {
        body = json.toString().getBytes(StandardCharsets.UTF_8);
        if (!headers.a.containsKey("Content-Type")) {
            b("Content-Type", "application/json");
        }
        return this;
    }

    public n a() {
        return headers;
    }

    public <T> c_2<T> a(c.l.a.m0.a_2<T> parser) {
        return new c_2<>(parser);
    }

    /** The parsed request: f() sends it. */
    public class c_2<T> {
        private final c.l.a.m0.a_2<T> parser;

        c_2(c.l.a.m0.a_2<T> parser) {
            this.parser = parser;
        }

        public f_2<v<T>> f() {
            final f_2<v<T>> future = new f_2<>();
            client.count(group, 1);
            client.executor.execute(() -> {
                v<T> response = send(parser);
                client.count(group, -1);
                if (context == null) {
                    future.complete(response.b, response);
                    return;
                }
                // As with the real client, a request made for a fragment that has left its
                // screen by the time the answer comes ends as cancelled, without its result.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!context.isAdded()) {
                        response.a = null;
                        response.b = new CancellationException("The fragment has gone");
                    }
                    future.complete(response.b, response);
                });
            });
            return future;
        }
    }

    private <T> v<T> send(c.l.a.m0.a_2<T> parser) {
        HttpURLConnection conn;
        g_2 status;
        byte[] data;
        try {
            URI uri = URI.create(url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(i);
            conn.setReadTimeout(i);
            String verb = method;
            // The real client writes the method into its own request line unchanged, so PATCH goes
            // out as PATCH. This stub instead sends a POST, and the server sees PATCH only if it
            // honours the override header.
            if ("PATCH".equals(verb)) {
                // HttpURLConnection knows no PATCH: it goes as POST with the override header.
                verb = "POST";
                conn.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            }
            conn.setRequestMethod(verb);
            for (Map.Entry<String, List<String>> header : headers.a.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue().get(0));
            }
            List<String> cookies = client.b_4.a.get(uri, headers.a).get("Cookie");
            if (cookies != null && !cookies.isEmpty()) {
                conn.setRequestProperty("Cookie", String.join("; ", cookies));
            }
            if (p != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", p.contentType());
                final long total = p.length();
                conn.setFixedLengthStreamingMode(total);
                try (OutputStream out = new FilterOutputStream(conn.getOutputStream()) {
                    long written;

                    @Override
                    public void write(int b) throws IOException {
                        out.write(b);
                        if (++written % 8192 == 0 && y != null) {
                            y.onProgress(written, total);
                        }
                    }
                }) {
                    p.write(out);
                }
                if (y != null) {
                    y.onProgress(total, total);
                }
            } else if (body != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            client.b_4.a.put(uri, conn.getHeaderFields());
            status = new g_2(code, conn.getResponseMessage(), conn.getHeaderFields());
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(buffer);
                }
            }
            data = buffer.toByteArray();
        } catch (Exception e) {
            return new v<>(null, e, null);
        }
        String charset = charsetOf(conn.getContentType());
        T result = null;
        Exception failure = null;
        try {
            result = parser.a(data, charset);
        } catch (Exception e) {
            if (status.b < 400) {
                failure = e;
            }
        }
        v<T> response = new v<>(status, failure, result);
        response.d = new String(data, StandardCharsets.UTF_8);
        return response;
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8);
                }
            }
        }
        return "UTF-8";
    }
}
