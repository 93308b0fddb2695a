package sdk.ui.challenge;

import android.view.View;

import c.g.c.a.model.ChallengeInput;
import c.g.c.a.model.ChallengeRequest;

import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeNativeView;

/**
 * The type Yes click listener.
 */
public class YesClickListener implements View.OnClickListener {
    public final ChallengeNativeView nativeView;

    /**
     * Instantiates a new Yes click listener.
     *
     * @param nativeView the native view
     */
    public YesClickListener(ChallengeNativeView nativeView) {
        this.nativeView = nativeView;
    }

    @Override
    public void onClick(View view) {
        // A resend request carries only resendChallenge "Y"; like the other buttons, it is stored
        // in r before a() is called.
        final ChallengeInput input = new ChallengeInput();
        input.resendChallenge = "Y";
        nativeView.r = new ChallengeRequest(nativeView.s, input);
        nativeView.a(nativeView.r);
    }
}
