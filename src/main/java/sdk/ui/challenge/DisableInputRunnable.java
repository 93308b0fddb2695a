package sdk.ui.challenge;

import android.view.View;

import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeNativeView;

/**
 * The type Disable input runnable.
 */
public class DisableInputRunnable implements Runnable {
    public final ChallengeNativeView nativeView;

    /**
     * Instantiates a new Disable input runnable.
     *
     * @param nativeView the native view
     */
    public DisableInputRunnable(ChallengeNativeView nativeView) {
        this.nativeView = nativeView;
    }

    @Override
    public void run() {
        // For "04" k is left enabled; for "01" i, the text SubmitClickListener reads, stops taking
        // focus. j and q change every time.
        if (!nativeView.z.equals("04")) {
            nativeView.k.setEnabled(false);
        }
        if (nativeView.z.equals("01")) {
            nativeView.i.setFocusable(false);
        }
        nativeView.j.setEnabled(false);
        nativeView.q.setVisibility(View.VISIBLE);
    }
}
