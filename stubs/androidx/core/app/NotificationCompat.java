// Stand-in for androidx.core.app.NotificationCompat: only its Builder, the same as b.i.d.f_2.
package androidx.core.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {
    /**
     * Only these setters exist here, while the library Builder has many more, such as
     * setContentIntent and setPriority.
     */
    public static class Builder extends b.i.d.f_2 {
        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, String channelId) {
            super(context, channelId);
        }

        public Builder setContentTitle(CharSequence title) {
            a(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            b(text);
            return this;
        }

        public Builder setProgress(int max, int progress, boolean indeterminate) {
            a(max, progress, indeterminate);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            a(ongoing);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            N.icon = icon;
            return this;
        }

        public Notification build() {
            return a();
        }
    }
}
