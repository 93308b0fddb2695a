package c.k.d;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Stand-in for Gson under its short name: a default real Gson does the work. a(json, type)
 * reads, a(object) writes.
 */
public class k {
    private final Gson gson = new Gson();

    public <T> T a(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String a(Object value) {
        return gson.toJson(value);
    }
}
