package c.f.a;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the image loader's entry point: d(ctx) and a(fragment) give a request manager
 * ("with"), c(ctx) the manager retriever.
 */
public class c_2 {
    public static c.f.a.o.l c(Context context) {
        return new c.f.a.o.l(context);
    }

    public static j d(Context context) {
        return new j(context);
    }

    public static j a(Fragment fragment) {
        return new j(fragment.getContext());
    }
}
