// Stand-in for androidx.localbroadcastmanager.content.LocalBroadcastManager (scrambled b.q.a.a_2):
// in-process broadcasts. a(ctx) the instance, a(receiver, filter) register, b(receiver)
// unregister, a(intent) send; matching receivers get the intent on the main looper.
package b.q.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class a_2 {
    private static final Object LOCK = new Object();
    private static a_2 sInstance;

    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<Object[]> mReceivers = new ArrayList<>();

    private a_2(Context context) {
        mAppContext = context;
    }

    /** The instance for the application. */
    public static a_2 a(Context context) {
        synchronized (LOCK) {
            if (sInstance == null) {
                Context app = context.getApplicationContext();
                sInstance = new a_2(app != null ? app : context);
            }
            return sInstance;
        }
    }

    /** Registers receiver for filter. */
    public void a(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (mReceivers) {
            mReceivers.add(new Object[]{receiver, filter});
        }
    }

    /** Unregisters receiver from all its filters. */
    public void b(BroadcastReceiver receiver) {
        synchronized (mReceivers) {
            mReceivers.removeIf(entry -> entry[0] == receiver);
        }
    }

    /** Sends intent to the matching receivers; returns whether any matched. */
    public boolean a(final Intent intent) {
        final ArrayList<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (mReceivers) {
            for (Object[] entry : mReceivers) {
                IntentFilter filter = (IntentFilter) entry[1];
                int match = filter.match(intent.getAction(),
                        intent.resolveTypeIfNeeded(mAppContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager");
                if (match >= 0) {
                    targets.add((BroadcastReceiver) entry[0]);
                }
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        // Each send posts its own message here, where LocalBroadcastManager batches pending
        // broadcasts into one; receivers unregistered between send and delivery still get the
        // intent here, while LocalBroadcastManager skips them.
        mHandler.post(() -> {
            for (BroadcastReceiver receiver : targets) {
                receiver.onReceive(mAppContext, intent);
            }
        });
        return true;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        a(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        b(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        return a(intent);
    }
}
