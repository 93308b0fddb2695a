package sdk.ui.challenge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;

import cardinal.processor.ProfilingError;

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
            // Example: shown 500 ms ago, the calling thread sleeps 1500 ms before dismissing; an
            // interrupt is logged and dismissal still proceeds.
            if (diff < minDelay && !skipDelay) {
                try {
                    Thread.sleep(minDelay - diff);
                } catch (InterruptedException e) {
                    logger.logEvent(tag, new ProfilingError(11422, "Error while dismissing progress screen \n" + e.getLocalizedMessage()));
                }
            }

            // isShowing is checked again when the posted task runs, because the dialog may have
            // been closed or reassigned before then.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        logger.debug(tag, "dialog dismissed");
                    }
                }
            });
        }
    }
}
