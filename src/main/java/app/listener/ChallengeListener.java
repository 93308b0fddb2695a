/*
 * Challenge callback that also reports a request id together with a ValidationError outcome.
 */
package app.listener;

import app.errors.ValidationError;
import c.g.c.a.callbacks.ChallengeCallback;

public interface ChallengeListener extends ChallengeCallback {
    void onChallengeResult(String requestId, ValidationError error);
}
