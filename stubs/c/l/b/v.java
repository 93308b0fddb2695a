package c.l.b;

import com.koushikdutta.ion.Response;

/**
 * Stand-in for the HTTP client's response under its scrambled name (fields a result,
 * b exception, c status line, d the body text).
 */
public class v<T> extends Response<T> {
    /** The response body as text. */
    public String d;

    public v(g_2 headers, Exception e, T result) {
        super(null, null, headers, e, result);
    }
}
