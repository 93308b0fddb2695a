package c.i;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook Graph API response: field b holds the JSON object of the reply.
 */
public class n {
    public final JSONObject b;

    public n(JSONObject json) {
        this.b = json;
    }

    @Override
    public String toString() {
        return "{Response: " + (b == null ? "null" : b.toString()) + "}";
    }
}
