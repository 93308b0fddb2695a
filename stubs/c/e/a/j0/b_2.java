package c.e.a.j0;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Braintree card configuration: a(json) parses it, a() is the set of
 * supported card types (from "supportedCardTypes").
 */
public class b_2 {
    private final Set<String> supportedCardTypes = new HashSet<>();

    public static b_2 a(JSONObject json) {
        b_2 configuration = new b_2();
        JSONArray types = json == null ? null : json.optJSONArray("supportedCardTypes");
        if (types != null) {
            for (int i = 0; i < types.length(); i++) {
                configuration.supportedCardTypes.add(types.optString(i, ""));
            }
        }
        return configuration;
    }

    /** The supported card types. */
    public Set<String> a() {
        return supportedCardTypes;
    }
}
