/*
 * Callbacks for a challenge flow: its start, protocol or invalid-field errors, and its finish.
 */
package c.g.b.listeners;

import c.g.b.errors.InvalidFieldError;
import c.g.b.errors.ProtocolError;

public interface ChallengeListener {

    void onStart();

    void onProtocolError(ProtocolError error);

    void onInvalidField(InvalidFieldError error);

    void onFinish();

}
