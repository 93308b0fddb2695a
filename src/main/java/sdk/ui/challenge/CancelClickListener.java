package sdk.ui.challenge;

import android.view.View;

import c.g.c.a.model.ChallengeInput;
import c.g.c.a.model.ChallengeRequest;

import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeNativeView;

/**
 * The type Cancel click listener.
 */
public class CancelClickListener implements View.OnClickListener {
    public final ChallengeNativeView nativeView;

    /**
     * Instantiates a new Cancel click listener.
     *
     * @param nativeView the native view
     */
    public CancelClickListener(ChallengeNativeView nativeView) {
        this.nativeView = nativeView;
    }

    @Override
    public void onClick(View view) {
        // A cancel request carries only challengeCancel "01"; it is stored in r, as with the other
        // buttons, before a() runs.
        final ChallengeInput input = new ChallengeInput();
        input.challengeCancel = "01";
        nativeView.r = new ChallengeRequest(nativeView.s, input);
        nativeView.a(nativeView.r);
    }
}
