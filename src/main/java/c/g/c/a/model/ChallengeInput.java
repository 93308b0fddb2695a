package c.g.c.a.model;

/**
 * What the user did on a challenge screen. The texts start empty; ChallengeRequest copies only
 * those that were set.
 */
public class ChallengeInput {
    public String challengeCancel = "";
    public String challengeDataEntry = "";
    public String challengeHTMLDataEntry = "";
    public boolean oobContinue;
    public String resendChallenge = "";
}
