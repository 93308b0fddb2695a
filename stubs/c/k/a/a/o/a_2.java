package c.k.a.a.o;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play-services security provider installer. Plain: the platform's provider
 * is used as it is, so a(ctx, listener) reports "installed" on the main looper.
 */
public class a_2 {
    public interface a_3 {
        void a();

        void a(int errorCode, Intent recoveryIntent);
    }

    public static void a(Context context, final a_3 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }
}
