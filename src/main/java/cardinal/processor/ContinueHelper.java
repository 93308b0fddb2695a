/*
 * Routes a parsed challenge response after continueTransaction. It either opens the challenge
 * through launchChallenge, inherited from the UI-side ChallengeLauncher it extends, or sends a
 * numbered error result to the caller's launcher. Two different ChallengeLauncher types meet here:
 * the superclass from sdk.ui.challenge, and the app.launcher callback that receives results.
 */
package cardinal.processor;

import android.app.Activity;

import app.config.ChallengeResult;
import app.config.ResultStatus;
import sdk.ui.challenge.ChallengeLauncher;
import app.logging.Logger;
import c.g.c.a.model.ChallengeResponse;
import app.ui.UiCustomization;

public class ContinueHelper extends ChallengeLauncher {

    public static Logger logger = Logger.instance;

    /**
     * A continuePayload of "Y" or "N", in any case, is error 10611. Otherwise acsEnabled "Y"
     * launches the challenge, and anything else is 10612 with the payload appended. Both fields
     * must be non-null.
     */
    public static void dispatchContinue(ChallengeResponse challengeResponse, Activity activity, UiCustomization uiCustomization, app.launcher.ChallengeLauncher continueCallback){
        if (challengeResponse.continuePayload.equalsIgnoreCase("Y") || challengeResponse.continuePayload.equalsIgnoreCase("N")) {
            sendContinueError(continueCallback, 10611, "Cardinal Continue Payload Error", activity);
        } else if (challengeResponse.acsEnabled.equalsIgnoreCase("Y")) {
            launchChallenge(activity, challengeResponse, uiCustomization);
        } else {
            sendContinueError(continueCallback, 10612, "Cardinal Continue Payload Error. " + challengeResponse.continuePayload, activity);
        }
    }
    /**
     * Logs the code and, when a callback exists, sends a failed ERROR result with an empty JWT;
     * activity must then be non-null so its application context can be read.
     */
    public static void sendContinueError(app.launcher.ChallengeLauncher callback, int code, String description, Activity activity) {
        logger.warn("b", code + " - " + description);
        if (callback != null) {
            ChallengeResult result = new ChallengeResult(false, ResultStatus.ERROR, code, description);
            callback.launch(activity.getApplicationContext(), result, "");
        }
    }
}
