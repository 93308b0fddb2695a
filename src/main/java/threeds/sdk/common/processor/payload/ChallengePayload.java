package threeds.sdk.common.processor.payload;

/**
 * The user's answer of one challenge step, as ChallengeRequest.toPayload gives it.
 */
public class ChallengePayload {
    public String challengeCancel;
    public String challengeDataEntry;
    public String challengeHTMLDataEntry;
    public boolean oobContinue;
    public String resendChallenge;
}
