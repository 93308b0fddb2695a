// Stand-in for androidx.core.content.ContextCompat (scrambled b.i.e.a_2).
package b.i.e;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {
    /** checkSelfPermission. */
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /** getDrawable. */
    public static Drawable b(Context context, int id) {
        return context.getDrawable(id);
    }

    /** getColor. */
    public static int a(Context context, int id) {
        return context.getColor(id);
    }
}
