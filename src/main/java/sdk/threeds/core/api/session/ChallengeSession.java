package sdk.threeds.core.api.session;

import c.g.b.listeners.ChallengeListener;

/**
 * The challenge session: the listener told about the challenge's progress, until reset.
 */
public class ChallengeSession {

    public static ChallengeListener challengeListener;

    public static ChallengeSession instance;

    public static synchronized ChallengeSession getInstance() {
        if (instance == null) {
            instance = new ChallengeSession();
        }
        return instance;
    }

    /** Forgets the listener of the session. */
    public void reset() {
        challengeListener = null;
    }
}
