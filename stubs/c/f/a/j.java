package c.f.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the image loader's request manager: a(url) load, e() a drawable request.
 */
public class j {
    private final Context context;

    public j(Context context) {
        this.context = context;
    }

    /** A request for the URL. */
    public i<Drawable> a(String url) {
        return e().a(url);
    }

    /** An empty drawable request (its URL is set later). */
    public i<Drawable> e() {
        return new i<>(context);
    }
}
