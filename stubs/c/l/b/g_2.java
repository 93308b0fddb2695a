package c.l.b;

import com.koushikdutta.ion.HeadersResponse;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the HTTP client's status line and headers of a response: b the code, c the
 * message, a the response headers.
 */
public class g_2 implements HeadersResponse {
    public final Map<String, List<String>> a;
    public final int b;
    public final String c;

    public g_2(int code, String message, Map<String, List<String>> headers) {
        this.a = headers;
        this.b = code;
        this.c = message;
    }

    @Override
    public int code() {
        return b;
    }

    @Override
    public String message() {
        return c;
    }
}
