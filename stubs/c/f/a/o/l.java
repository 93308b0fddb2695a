package c.f.a.o;

import android.app.Activity;
import android.content.Context;

import c.f.a.j;

/**
 * Stand-in for the image loader's request manager retriever: a(activity) gives its manager.
 */
public class l {
    private final Context context;

    public l(Context context) {
        this.context = context;
    }

    public j a(Activity activity) {
        return new j(activity);
    }
}
