package c.l.a.l0;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the HTTP client's header list: field a maps each name to its values.
 */
public class n {
    public final Map<String, List<String>> a = new LinkedHashMap<>();

    public n b(String name, String value) {
        List<String> values = new ArrayList<>();
        values.add(value);
        a.put(name, values);
        return this;
    }
}
