// Stand-in for androidx.core.app.ActivityCompat (scrambled b.i.d.a_2).
package b.i.d;

import android.app.Activity;

public class a_2 extends b.i.e.a_2 {
    /** shouldShowRequestPermissionRationale. */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** requestPermissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
