/*
 * Contract for starting a challenge in a Context from a result and reference id.
 */
package app.launcher;

import android.content.Context;

import app.config.ChallengeResult;

public interface ChallengeLauncher {
    void launch(Context context, ChallengeResult challengeResult, String referenceId);
}
