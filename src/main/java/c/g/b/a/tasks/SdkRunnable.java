package c.g.b.a.tasks;

import threeds.sdk.core.protocol.session.SessionManager;

/**
 * Each run resets the shared SessionManager session.
 */
public class SdkRunnable implements Runnable {


    public SdkRunnable(ChallengeController controller) {

    }


    @Override
    public void run() {
        SessionManager.getInstance().reset();


    }
}
