/*
 * A view contract for showing a ChallengeResponse and integer progress updates.
 */
package c.g.c.a.callbacks;

import c.g.c.a.model.ChallengeResponse;

public interface ChallengeView {

    void showResult(ChallengeResponse result);
    void setProgress(int progress);

}
