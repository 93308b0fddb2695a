package cardinal.processor;

import threeds.sdk.common.processor.payload.ChallengePayload;

/**
 * The user's answer as StepUpRequest takes it: cancel, the entered data (noResend), the HTML
 * form data (submitAuthentication), the out-of-band continue and the resend request.
 */
public class ChallengeOptions {

    public String cancel;
    public String noResend;
    public String submitAuthentication;
    public boolean oobAppPayload;
    public String resend;

    public ChallengeOptions(ChallengePayload payload) {
        cancel = payload.challengeCancel;
        noResend = payload.challengeDataEntry;
        submitAuthentication = payload.challengeHTMLDataEntry;
        oobAppPayload = payload.oobContinue;
        resend = payload.resendChallenge;
    }
}
