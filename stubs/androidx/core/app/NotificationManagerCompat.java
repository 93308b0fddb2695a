// Stand-in for androidx.core.app.NotificationManagerCompat under its real name (same as b.i.d.i).
package androidx.core.app;

import android.app.Notification;
import android.content.Context;

/**
 * Lacks the library's notify and cancel overloads that take a tag.
 */
public class NotificationManagerCompat extends b.i.d.i {
    private NotificationManagerCompat(Context context) {
        super(context);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public void notify(int id, Notification notification) {
        a(id, notification);
    }

    public void cancel(int id) {
        a(id);
    }
}
