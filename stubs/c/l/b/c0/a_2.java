package c.l.b.c0;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * Stand-in for the HTTP client's gson parser: a JSON object, or with a type the value gson
 * reads as that type.
 */
public class a_2<T> implements c.l.a.m0.a_2<T> {
    private final Gson gson;
    private final Type type;

    public a_2() {
        this(new Gson(), JsonObject.class);
    }

    public a_2(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T a(byte[] body, String charset) {
        if (type == Void.class || body.length == 0) {
            return null;
        }
        return gson.fromJson(new String(body, Charset.forName(charset == null ? "UTF-8" : charset)), type);
    }
}
