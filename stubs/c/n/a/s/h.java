// Stand-in for the JOSE library's JWK key type (scrambled name c.n.a.s.h): the "kty" value.
package c.n.a.s;

public final class h {

    public final String value;

    public h(String value) {
        if (value == null) {
            throw new IllegalArgumentException("The key type value must not be null");
        }
        this.value = value;
    }

    /** Parses a "kty" value; null stays null. */
    public static h a(String s) {
        return s == null ? null : new h(s);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof h && value.equals(((h) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
