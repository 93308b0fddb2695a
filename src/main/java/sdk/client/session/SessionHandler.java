package sdk.client.session;

import app.config.ChallengeResult;
import sdk.mobile.app.launcher.ResultCallback;

/**
 * The session set up by AuthProcessor.init.
 */
public final class SessionHandler {

    private SessionHandler() {
    }

    /**
     * Told when setup has completed (with the consumer session id) or has failed (with an
     * ERROR result).
     */
    public interface InitListener extends ResultCallback {

        void onSetupCompleted(String consumerSessionId);

        void onValidated(ChallengeResult result, String serverJwt);
    }
}
