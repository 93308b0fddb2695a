package c.l.b.y;

/**
 * Stand-in for the HTTP client's load builder type; the request builder k implements it.
 */
public interface m {
    m a(String method, String url);
}
