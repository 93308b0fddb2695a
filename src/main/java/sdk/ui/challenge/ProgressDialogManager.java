package sdk.ui.challenge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import app.logging.Logger;

/**
 * The ProgressDialogManager class.
 */
public class ProgressDialogManager {

    /**
     * The tag.
     */
    public String tag = "ProgressScreen";

    /**
     * The dialog.
     */
    public Dialog dialog;

    /**
     * The Logger.
     */
    public Logger logger = Logger.instance;

    /**
     * The shown at time.
     */
    public long shownAt;

    /**
     * The instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static ProgressDialogManager instance;


    /**
     * The skip delay flag.
     */
    public boolean skipDelay = false;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static synchronized ProgressDialogManager getInstance() {
        // synchronized keeps two threads from creating separate instances.
        if (instance == null) {
            instance = new ProgressDialogManager();
        }
        return instance;
    }

    /**
     * Dismiss dialog, keeping it visible for at least two seconds unless the delay is skipped.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            long diff = System.currentTimeMillis() - shownAt;
            long minDelay = 2000;
            // Example: shown 500 ms ago, the dismissal is posted to the main thread to run
            // 1500 ms later.
            long delay = 0;
            if (diff < minDelay && !skipDelay) {
                delay = minDelay - diff;
            }

            // isShowing is checked again when the posted task runs, because the dialog may have
            // been closed or reassigned before then.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        logger.debug(tag, "dialog dismissed");
                    }
                }
            }, delay);
        }
    }
}
