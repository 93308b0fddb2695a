/*
 * Resets the process-wide ChallengeSession singleton when run, so an executor or thread can
 * trigger that reset.
 */
package c.g.b.a.tasks;

import app.location.ChallengeCallback;
import sdk.threeds.core.api.session.ChallengeSession;

public class SdkRunnable implements Runnable {


    public SdkRunnable(ChallengeCallback controller) {

    }


    @Override
    public void run() {
        ChallengeSession.getInstance().reset();


    }
}
