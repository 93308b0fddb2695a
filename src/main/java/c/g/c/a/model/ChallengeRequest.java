/*
 * Builds a CReq message from the previous ChallengeResponse and the user's ChallengeInput.
 * Transaction IDs and messageVersion are copied from the response. Cancel, data-entry, HTML
 * data-entry and resend values are taken from the input only when they are non-empty, and stay
 * null otherwise. toPayload copies just those user-supplied values into a ChallengePayload.
 * setSdkCounterStoA stores a counter as a three-character string, and toString prints every field
 * for logging.
 */
package c.g.c.a.model;

import threeds.sdk.common.processor.payload.ChallengePayload;
import app.logging.Logger;

import java.util.List;

import org.json.JSONObject;

public class ChallengeRequest {
    public String threeDSServerTransID;
    public String acsTransID;
    public String challengeCancel;
    public String challengeDataEntry;
    public String challengeHTMLDataEntry;
    public String challengeWindowSize;
    public List<JSONObject> messageExtension;
    public String messageType;
    public String messageVersion;
    public String notificationURL;
    public boolean oobContinue;
    public String resendChallenge;
    public String sdkTransID;
    public String sdkCounterStoA;

    public ChallengeResponse transactionData;

    /**
     * As a field initializer, this runs before the constructor body, so the constructor's log
     * calls already have a logger.
     */
    public Logger logger = Logger.DEFAULT;


    /**
     * Both arguments must be non-null. The four string fields of challengeInput must also be
     * non-null, because equals("") is called on each of them and a null would throw
     * NullPointerException.
     */
    public ChallengeRequest(ChallengeResponse response, ChallengeInput challengeInput) {
        transactionData = response;
        threeDSServerTransID  = response.threeDSServerTransID;
        acsTransID  = response.acsTransID;
        sdkTransID = response.sdkTransID;

        // An empty string means the user did not supply the value. The field then stays null, so
        // toPayload copies null and toString prints null.
        if (!challengeInput.challengeCancel.equals("")) {
            logger.log("CREQ", "Cancel called");
            challengeCancel = challengeInput.challengeCancel;
        }

        if (!challengeInput.challengeDataEntry.equals("")) {
            logger.log("CREQ", "Verify called");
            challengeDataEntry = challengeInput.challengeDataEntry;
        }

        if (!challengeInput.challengeHTMLDataEntry.equals("")) {
            challengeHTMLDataEntry = challengeInput.challengeHTMLDataEntry;
        }

        // The type is always "CReq", and the version is taken from the response so the request
        // uses the same message version as the reply it answers.
        messageType= "CReq";
        messageVersion = response.messageVersion;

        // The field defaults to false, so this has the same effect as copying the input flag.
        if (challengeInput.oobContinue) {
            oobContinue = true;
        }

        if (!challengeInput.resendChallenge.equals("")) {
            logger.log("CREQ", "Resend called");
            resendChallenge = challengeInput.resendChallenge;
        }
    }

    /**
     * Only the five user-input fields go into the payload. IDs, version, message type and counter
     * are not carried over.
     */
    public ChallengePayload toPayload()
    {
        ChallengePayload payload = new ChallengePayload();

        payload.challengeCancel = this.challengeCancel;
        payload.challengeDataEntry = this.challengeDataEntry;
        payload.challengeHTMLDataEntry = this.challengeHTMLDataEntry;
        payload.oobContinue = this.oobContinue;
        payload.resendChallenge = this.resendChallenge;

        return payload;
    }

    public void setSdkCounterStoA(int counter)
    {
        // Left-pad with zeros and keep the last three characters
        String encrypted = "00" + String.valueOf(counter);
        // The two zeros pad short numbers. For example, 7 becomes "007", and 42 becomes "0042" and
        // then "042". For 1234, "001234" keeps only "234". For -5, the result is "0-5".
        sdkCounterStoA = encrypted.substring((encrypted.length())-3);
    }

    /**
     * Null fields print as the text null, and the boolean oobContinue is printed inside quotes
     * like the strings.
     */
    @Override
    public String toString() {
        return "CReq{" +
                "threeDSServerTransID='" + threeDSServerTransID + '\'' +
                ", acsTransID='" + acsTransID + '\'' +
                ", challengeCancel='" + challengeCancel + '\'' +
                ", challengeDataEntry='" + challengeDataEntry + '\'' +
                ", challengeHTMLDataEntry='" + challengeHTMLDataEntry + '\'' +
                ", challengeWindowSize='" + challengeWindowSize + '\'' +
                ", messageExtension=" + messageExtension +
                ", messageType='" + messageType + '\'' +
                ", messageVersion='" + messageVersion + '\'' +
                ", notificationURL='" + notificationURL + '\'' +
                ", oobContinue='" + oobContinue + '\'' +
                ", resendChallenge='" + resendChallenge + '\'' +
                ", sdkTransID='" + sdkTransID + '\'' +
                ", sdkCounterStoA'" + sdkCounterStoA + '\'' +
                '}';
    }
}
