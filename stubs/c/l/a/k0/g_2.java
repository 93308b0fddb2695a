package c.l.a.k0;

/**
 * Stand-in for the HTTP client's completion callback under its scrambled name.
 */
public interface g_2<T> {
    void a(Exception e, T result);
}
