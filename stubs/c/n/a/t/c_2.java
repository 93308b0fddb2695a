// Stand-in for the JOSE library's Base64URL value class (scrambled name c.n.a.t.c_2): URL-safe Base64, padding optional.
package c.n.a.t;

import java.util.Base64;

public class c_2 extends a_2 {

    public c_2(String b) {
        super(b);
    }

    /** Decodes the URL-safe Base64 value to bytes. */
    @Override
    public byte[] a() {
        return Base64.getUrlDecoder().decode(b.replaceAll("\\s", ""));
    }
}
