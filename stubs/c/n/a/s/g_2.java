// Stand-in for the JOSE library's JWK key operation (scrambled name c.n.a.s.g_2): one "key_ops" entry.
package c.n.a.s;

import java.text.ParseException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class g_2 {

    private static final List<String> KNOWN = Arrays.asList(
            "sign", "verify", "encrypt", "decrypt", "wrapKey", "unwrapKey", "deriveKey", "deriveBits");

    public final String value;

    private g_2(String value) {
        this.value = value;
    }

    /** Parses a "key_ops" list; null stays null, an unknown operation is rejected. */
    public static Set<g_2> a(List<String> values) throws ParseException {
        if (values == null) {
            return null;
        }
        Set<g_2> ops = new LinkedHashSet<>();
        for (String s : values) {
            if (s == null) {
                continue;
            }
            if (!KNOWN.contains(s)) {
                throw new ParseException("Invalid JWK operation: " + s, 0);
            }
            ops.add(new g_2(s));
        }
        return ops;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof g_2 && value.equals(((g_2) other).value);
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
