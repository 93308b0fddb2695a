package c.l.a.m0;

import java.nio.charset.Charset;

/**
 * Stand-in for the HTTP client's string parser.
 */
public class d_2 implements a_2<String> {
    @Override
    public String a(byte[] body, String charset) {
        return new String(body, Charset.forName(charset == null ? "UTF-8" : charset));
    }
}
