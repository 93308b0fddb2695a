// Stand-in for the JOSE library's Base64 value class (scrambled name c.n.a.t.a_2): holds the encoded text, decodes it.
package c.n.a.t;

import java.util.Base64;

public class a_2 {

    /** The Base64 text as given. */
    public final String b;

    public a_2(String b) {
        if (b == null) {
            throw new IllegalArgumentException("The Base64 value must not be null");
        }
        this.b = b;
    }

    /** Decodes the value to bytes (whitespace and line breaks are ignored). */
    public byte[] a() {
        return Base64.getMimeDecoder().decode(b);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof a_2 && other.getClass() == getClass() && b.equals(((a_2) other).b);
    }

    @Override
    public int hashCode() {
        return b.hashCode();
    }

    @Override
    public String toString() {
        return b;
    }
}
