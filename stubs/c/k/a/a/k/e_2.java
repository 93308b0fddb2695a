package c.k.a.a.k;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

/**
 * Stand-in for the Play-services LocationServices entry point: a(ctx) fused client, b(ctx)
 * settings client, c_4 the API, d the fused location API, e the settings API.
 */
public final class e_2 {
    public static final Api c_4 = new Api("LocationServices.API");
    public static final a_2 d = new c.k.a.a.j.g.e0();
    public static final g_2 e = new c.k.a.a.j.g.x();

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    public static GoogleApi b(Context context) {
        return new GoogleApi(context);
    }
}
