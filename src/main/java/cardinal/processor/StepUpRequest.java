/*
 * Builds the step-up request sent after a challenge. The constructor copies identifiers and
 * message fields from the parsed challenge response and takes only non-empty options from
 * ChallengeOptions. toJson then nests them into a BrowserPayload/StepUp object with fixed client
 * details. Fields the constructor never sets, such as notificationUrl, sdkTransId and sdkCounter,
 * stay null unless assigned elsewhere; they appear in toString but not in toJson.
 */
package cardinal.processor;

import android.util.DisplayMetrics;

import c.g.c.a.model.ChallengeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class StepUpRequest {

    public String threeDsServerTransId;
    public String acsTransId;
    public String paymentType;
    /**
     * serverJwt and consumerSessionId must be non-null, since toJson calls isEmpty on both.
     */
    public final String serverJwt;
    public final String consumerSessionId;
    public String challengeWindowSize;
    public String messageExtension;
    public String messageType;
    public String messageVersion;
    public String notificationUrl;
    public String sdkCounter;
    public String sdkTransId;
    public String challengeCancel;
    public String challengeDataEntry;
    public String challengeHtmlDataEntry;
    public boolean oobContinue;
    public String resendChallenge;

    public StepUpRequest(ChallengeResponse challengeResponse, ChallengeOptions challengeOptions,
                         String serverJwt, String consumerSessionId, String transactionId) {
        this.threeDsServerTransId = transactionId;
        this.acsTransId = challengeResponse.acsTransID;
        this.paymentType = challengeResponse.paymentType;
        this.serverJwt = serverJwt;
        this.consumerSessionId = consumerSessionId;
        DisplayMetrics metrics = new DisplayMetrics();
        // Joins the metrics object's width and height in pixels with "*".
        this.challengeWindowSize = metrics.widthPixels + "*" + metrics.heightPixels;
        this.messageExtension = challengeResponse.messageExtension;
        this.messageVersion = challengeResponse.messageVersion;
        this.messageType = challengeResponse.messageType;
        //set values for optional fields if they exist
        if (challengeOptions.cancel != null && !challengeOptions.cancel.equals("")) {
            this.challengeCancel = challengeOptions.cancel;
        }
        if (challengeOptions.noResend != null && !challengeOptions.noResend.equals("")) {
            this.challengeDataEntry = challengeOptions.noResend;
        }
        if (challengeOptions.submitAuthentication != null && !challengeOptions.submitAuthentication.equals("")) {
            this.challengeHtmlDataEntry = challengeOptions.submitAuthentication;
        }
        // oobContinue stays false unless oobAppPayload is true.
        if (challengeOptions.oobAppPayload) {
            this.oobContinue = true;
        }
        if (challengeOptions.resend != null && !challengeOptions.resend.equals("")) {
            this.resendChallenge = challengeOptions.resend;
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject response = new JSONObject();

        JSONObject stepUp = new JSONObject();
        // Putting a null value removes the key in org.json, so options left null are absent from
        // StepUp, while OobContinue is always written.
        stepUp.put("ChallengeCancel",challengeCancel);
        stepUp.put("ChallengeDataEntry",challengeDataEntry);
        stepUp.put("ChallengeHTMLDataEntry",challengeHtmlDataEntry);
        stepUp.put("OobContinue",oobContinue);
        stepUp.put("ResendChallenge", resendChallenge);
        // TransactionId carries the server transaction id passed to the constructor.
        stepUp.put("TransactionId",threeDsServerTransId);

        JSONObject browserPayload = new JSONObject();
        // PaymentType is always the literal "cca", not the paymentType field.
        browserPayload.put("PaymentType","cca");
        browserPayload.put("StepUp",stepUp);

        JSONObject client = new JSONObject();
        client.put("Agent", "SDK");
        client.put("Version", "1.0");

        response.put("BrowserPayload", browserPayload);
        response.put("Client", client);
        // Example: a consumerSessionId of "" and a serverJwt of "abc" give a top-level object with
        // BrowserPayload, Client and ServerJWT but no ConsumerSessionId.
        if(!consumerSessionId.isEmpty()){
            response.put("ConsumerSessionId",consumerSessionId);
        }
        if(!serverJwt.isEmpty()){
            response.put("ServerJWT",serverJwt);
        }
        return response;
    }

    public String getChallengeCancel() {
        return challengeCancel;
    }

    @Override
    public String toString() {
        // Lists more fields than toJson, including the ones the constructor never sets.
        return "StepUpRequest{" +
                "threeDSServerTransID='" + threeDsServerTransId + '\'' +
                ", acsTransID='" + acsTransId + '\'' +
                ", challengeCancel='" + challengeCancel + '\'' +
                ", challengeDataEntry='" + challengeDataEntry + '\'' +
                ", challengeHTMLDataEntry='" + challengeHtmlDataEntry + '\'' +
                ", challengeWindowSize='" + challengeWindowSize + '\'' +
                ", messageExtension=" + messageExtension +
                ", messageType='" + messageType + '\'' +
                ", messageVersion='" + messageVersion + '\'' +
                ", notificationURL='" + notificationUrl + '\'' +
                ", oobContinue='" + oobContinue + '\'' +
                ", resendChallenge='" + resendChallenge + '\'' +
                ", sdkTransID='" + sdkTransId + '\'' +
                ", sdkCounterStoA'" + sdkCounter + '\'' +
                '}';
    }
}
