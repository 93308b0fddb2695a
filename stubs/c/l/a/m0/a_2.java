package c.l.a.m0;

/**
 * Stand-in for the HTTP client's body parser: turns the bytes of a response into a value.
 */
public interface a_2<T> {
    T a(byte[] body, String charset) throws Exception;
}
