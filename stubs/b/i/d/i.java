// Stand-in for androidx.core.app.NotificationManagerCompat (scrambled b.i.d.i): posts to the
// system NotificationManager.
package b.i.d;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class i {
    protected final NotificationManager mManager;

    public i(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** notify. */
    public void a(int id, Notification notification) {
        mManager.notify(id, notification);
    }

    /** cancel. */
    public void a(int id) {
        mManager.cancel(id);
    }
}
