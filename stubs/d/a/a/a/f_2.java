package d.a.a.a;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Fabric kit host: a(ctx, kits) starts the given kits; nothing is sent anywhere.
 */
public class f_2 {
    private static f_2 instance;
    public final List<Object> kits;

    private f_2(List<Object> kits) {
        this.kits = kits;
    }

    public static synchronized f_2 a(Context context, Object... kits) {
        if (instance == null) {
            instance = new f_2(Arrays.asList(kits));
        }
        return instance;
    }
}
