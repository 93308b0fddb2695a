// Stand-in for androidx.core.content.ContextCompat under its real name (same as b.i.e.a_2).
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat extends b.i.e.a_2 {
    /**
     * Calls the Context method directly, without the library's fallback for older platform levels.
     */
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return a(context, permission);
    }
}
