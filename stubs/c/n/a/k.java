// Stand-in for the JOSE library's header class (scrambled name c.n.a.k): keeps the header's Base64URL form.
package c.n.a;

import c.n.a.t.c_2;

public class k {

    private final c_2 encoded;

    public k(c_2 encoded) {
        this.encoded = encoded;
    }

    /** The header as Base64URL text. */
    public c_2 a() {
        return encoded;
    }
}
