// Stand-in for androidx.core.app.NotificationCompat.Builder (scrambled b.i.d.f_2): builds a real
// android.app.Notification. Field N holds the small icon (N.icon) and other raw fields.
package b.i.d;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class f_2 {
    public static final String DEFAULT_CHANNEL = "default";

    public final Context mContext;
    /** Raw notification fields (icon, when, ...). */
    public final Notification N = new Notification();
    public CharSequence mTitle;
    public CharSequence mText;
    public int mProgressMax;
    public int mProgress;
    public boolean mIndeterminate;
    public boolean mOngoing;
    public String mChannelId;

    public f_2(Context context) {
        // Unlike NotificationCompat, whose one-argument builder leaves the channel id null, this
        // stub uses the channel "default".
        this(context, DEFAULT_CHANNEL);
    }

    public f_2(Context context, String channelId) {
        mContext = context;
        mChannelId = channelId;
        N.when = System.currentTimeMillis();
    }

    /** Content title. */
    public f_2 a(CharSequence title) {
        mTitle = title;
        return this;
    }

    /** Content text. */
    public f_2 b(CharSequence text) {
        mText = text;
        return this;
    }

    /** Progress. */
    public f_2 a(int max, int progress, boolean indeterminate) {
        mProgressMax = max;
        mProgress = progress;
        mIndeterminate = indeterminate;
        return this;
    }

    /** Ongoing. */
    public f_2 a(boolean ongoing) {
        mOngoing = ongoing;
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationCompat's build never creates a channel; this stub creates a low-importance
        // channel, named by its id, when none exists.
        if (nm != null && nm.getNotificationChannel(mChannelId) == null) {
            nm.createNotificationChannel(new NotificationChannel(mChannelId, mChannelId,
                    NotificationManager.IMPORTANCE_LOW));
        }
        Notification.Builder b = new Notification.Builder(mContext, mChannelId)
                .setWhen(N.when)
                .setOngoing(mOngoing);
        if (N.icon != 0) {
            b.setSmallIcon(N.icon);
        }
        if (mTitle != null) {
            b.setContentTitle(mTitle);
        }
        if (mText != null) {
            b.setContentText(mText);
        }
        if (mProgressMax != 0 || mIndeterminate) {
            b.setProgress(mProgressMax, mProgress, mIndeterminate);
        }
        return b.build();
    }
}
