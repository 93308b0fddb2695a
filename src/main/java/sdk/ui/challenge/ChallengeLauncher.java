/*
 * Opens the challenge screen for a challenge response. startChallengeIfAllowed checks the
 * completion indicator, then either calls launchChallenge or reports an InvalidFieldError to the
 * listener held statically on ChallengeSession. launchChallenge picks the activity class from the
 * response's UI type, attaches the response and the UI customization as extras, and starts that
 * activity for a result on the UI thread.
 */
package sdk.ui.challenge;

import android.app.Activity;
import android.content.Intent;

import sdk.threeds.core.api.session.ChallengeSession;
import c.g.b.errors.InvalidFieldError;
import c.g.b.listeners.ChallengeListener;

import c.g.c.a.model.ChallengeResponse;
import app.ui.UiCustomization;

import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeHTMLView;
import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeNativeView;

/**
 * Launches the challenge screen.
 */
public class ChallengeLauncher {

    /**
     * Launch challenge.
     *
     * @param activity        the activity
     * @param serverJWTObject the server jwt object
     * @param uiCustomization the ui customization
     */
    public static void launchChallenge(final Activity activity, ChallengeResponse serverJWTObject, UiCustomization uiCustomization) {
        final Intent intent;
        // Example: acsUiType "05" selects the HTML view and "01" to "04" select the native view.
        // Any other value leaves intent null, so nothing starts and no error is reported.
        switch (serverJWTObject.acsUiType) {
            case "05":
                intent = new Intent(activity.getApplicationContext(), ChallengeHTMLView.class);
                break;
            case "01":
            case "02":
            case "03":
            case "04":
                intent = new Intent(activity.getApplicationContext(), ChallengeNativeView.class);
                break;
            default:
                intent = null;
                break;
        }
        if (intent != null) {
            intent.putExtra("StepUpData", serverJWTObject);
            intent.putExtra("UiCustomization", uiCustomization);
            // The start is posted to the UI thread, so launchChallenge may be called from another
            // thread. Request code 1 is passed back to the calling activity's result callback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivityForResult(intent, 1);
                }
            });
        }
    }

    /**
     * Start challenge if allowed.
     *
     * @param serverJWTObject the server jwt object
     * @param activity        the activity
     * @param uiCustomization the ui customization
     */
    public static void startChallengeIfAllowed(ChallengeResponse serverJWTObject, Activity activity, UiCustomization uiCustomization) {

        ChallengeListener challengeListener = ChallengeSession.challengeListener;

        // Only an indicator of "N", in any letter case, opens the screen. Any other value is
        // reported to the listener as field error "101".
        if (serverJWTObject.challengeCompletionInd.equalsIgnoreCase("N")) {
            ChallengeLauncher.launchChallenge(activity, serverJWTObject, uiCustomization);
        } else {
            // The message is the response's error description followed by " : ".
            final InvalidFieldError invalidFieldError = new InvalidFieldError("101",
                    serverJWTObject.errorDescription + " : ");
            challengeListener.onInvalidField(invalidFieldError);

        }
    }
}
