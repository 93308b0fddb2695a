// Stand-in for the JOSE library's JWK key use (scrambled name c.n.a.s.i): the "use" value ("sig", "enc" or another name).
package c.n.a.s;

import java.text.ParseException;

public final class i {

    public final String value;

    public i(String value) {
        this.value = value;
    }

    /** Parses a "use" value; null stays null, an empty value is rejected. */
    public static i a(String s) throws ParseException {
        if (s == null) {
            return null;
        }
        if (s.trim().isEmpty()) {
            throw new ParseException("JWK use value must not be empty", 0);
        }
        return new i(s);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof i && value.equals(((i) other).value);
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
