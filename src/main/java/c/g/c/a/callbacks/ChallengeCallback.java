/*
 * A single-method callback that hands a ChallengeResponse to its receiver.
 */
package c.g.c.a.callbacks;

import c.g.c.a.model.ChallengeResponse;

public interface ChallengeCallback {
    void onResult(ChallengeResponse response);
}
