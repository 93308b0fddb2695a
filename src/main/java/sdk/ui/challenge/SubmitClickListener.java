/*
 * Handles the submit button on the native challenge screen. It reads the user's entry according to
 * the UI type in nativeView.z and wraps it with nativeView.s in a ChallengeRequest stored on
 * nativeView.r. It then disables the inputs and hands the request to the ChallengeCallback
 * singleton.
 */
package sdk.ui.challenge;

import android.view.View;

import app.location.ChallengeCallback;

import c.g.c.a.model.ChallengeInput;
import c.g.c.a.model.ChallengeRequest;

import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeNativeView;

/**
 * The type Submit click listener.
 */
public class SubmitClickListener implements View.OnClickListener {
    public final ChallengeNativeView nativeView;

    /**
     * Instantiates a new Submit click listener.
     *
     * @param nativeView the native view
     */
    public SubmitClickListener(ChallengeNativeView nativeView) {
        this.nativeView = nativeView;
    }

    @Override
    public void onClick(View view) {
        final ChallengeInput input = new ChallengeInput();
        // A type outside these four cases sends an input with no field set here.
        switch (nativeView.z) {

            case "02":
                // For type "02", the value is nativeView.u, which RadioCheckListener sets. It is
                // used only while a button is checked and the value is not empty.
                if (nativeView.w.getCheckedRadioButtonId() != -1) {
                    if (!nativeView.u.equals("")) {
                        input.challengeDataEntry = nativeView.u;
                    }
                }
                break;

            case "03":
                if (!ChallengeNativeView.a(nativeView).equals("")) {
                    input.challengeDataEntry = ChallengeNativeView.a(nativeView);
                }
                break;

            case "04":
                // Type "04" sends no text, only the continue flag.
                input.oobContinue = true;
                break;

            case "01":
                // For type "01", null or empty text leaves challengeDataEntry unset.
                if (nativeView.i.getText() != null) {
                    if (nativeView.i.getText().length() > 0) {
                        input.challengeDataEntry = nativeView.i.getText().toString();
                    }
                }
                break;
        }

        nativeView.r = new ChallengeRequest(nativeView.s, input);
        // onClick runs on the UI thread, so DisableInputRunnable runs at once. It disables the
        // controls and shows nativeView.q before processChallenge is called.
        nativeView.runOnUiThread(new DisableInputRunnable(nativeView));
        ChallengeCallback.getInstance().processChallenge(nativeView.r, nativeView, nativeView, nativeView.z);
    }
}
