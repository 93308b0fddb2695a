/*
 * Parses a challenge response from JSON text into public fields, all in the constructor. Each text
 * field is read with optString and an empty-string fallback. The select options are flattened from
 * an array of objects into name/value pairs. The uiInteraction flag is derived last, from the
 * parsed UI type. The class and its UiInteraction holder are both Serializable, so a parsed
 * response can travel as one object.
 */
package c.g.c.a.model;

import app.common.util.FieldValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A challenge response (CRes) and the continue data around it, read from its JSON text: the
 * transaction ids, the screen the ACS asks for (acsUiType "01" OTP, "02" single select, "03"
 * multi select, "04" out of band, "05" HTML) with its texts, and the completion state. Keys that
 * are absent read as "".
 */
public class ChallengeResponse implements Serializable {

    public String threeDSServerTransID;
    public String acsTransID;
    public String sdkTransID;
    public String acsCounterAtoS;
    public String acsUiType;
    public String challengeCompletionInd;
    public String challengeInfoHeader;
    public String challengeInfoLabel;
    public String challengeInfoText;
    /** The options of a select challenge: name is the value sent back, value the text shown. */
    public List<NameValuePair> challengeSelectInfo = new ArrayList<>();
    public String submitAuthenticationLabel;
    public String resendInformationLabel;
    public String oobContinueLabel;
    public String acsHtml;
    public String transStatus;
    public String messageType;
    public String messageVersion;
    public String messageExtension;
    public String paymentType;
    public String continuePayload;
    public String acsEnabled;
    public String orgUnitId;
    public String errorDescription;
    public UiInteraction uiInteraction = new UiInteraction();

    /**
     * Throws JSONException when the text is not a JSON object, or when an element of
     * challengeSelectInfo is not an object, since getJSONObject fails on it.
     */
    public ChallengeResponse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        threeDSServerTransID = object.optString("threeDSServerTransID", "");
        acsTransID = object.optString("acsTransID", "");
        sdkTransID = object.optString("sdkTransID", "");
        acsCounterAtoS = object.optString("acsCounterAtoS", "");
        acsUiType = object.optString("acsUiType", "");
        challengeCompletionInd = object.optString("challengeCompletionInd", "");
        challengeInfoHeader = object.optString("challengeInfoHeader", "");
        challengeInfoLabel = object.optString("challengeInfoLabel", "");
        challengeInfoText = object.optString("challengeInfoText", "");
        submitAuthenticationLabel = object.optString("submitAuthenticationLabel", "");
        resendInformationLabel = object.optString("resendInformationLabel", "");
        oobContinueLabel = object.optString("oobContinueLabel", "");
        // The JSON key is spelled "acsHTML", unlike the field name, and lookups are
        // case-sensitive.
        acsHtml = object.optString("acsHTML", "");
        transStatus = object.optString("transStatus", "");
        messageType = object.optString("messageType", "");
        messageVersion = object.optString("messageVersion", "");
        messageExtension = object.optString("messageExtension", "");
        paymentType = object.optString("paymentType", "");
        continuePayload = object.optString("continuePayload", "");
        acsEnabled = object.optString("acsEnabled", "");
        orgUnitId = object.optString("orgUnitId", "");
        errorDescription = object.optString("errorDescription", "");
        // optJSONArray gives null when the key is missing or holds something other than an array,
        // so the options list then stays empty.
        JSONArray options = object.optJSONArray("challengeSelectInfo");
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                JSONObject option = options.getJSONObject(i);
                // Every key of every option object becomes its own pair. For example,
                // [{"1":"Mobile"},{"2":"Email"}] yields ("1","Mobile") and ("2","Email"). An
                // object with two keys adds two pairs, in the order keys() returns them.
                Iterator<String> keys = option.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    challengeSelectInfo.add(new NameValuePair(key, option.getString(key)));
                }
            }
        }
        // Runs after acsUiType has been read, so the flag reflects the parsed value, which is ""
        // when the key is absent.
        uiInteraction.initialized = FieldValidator.isValidLength(acsUiType, 2);
    }

    public String getAcsCounterAtoS() {
        return acsCounterAtoS;
    }

    public String getPaymentType() {
        return paymentType;
    }

    /**
     * Returns the text read from the "acsHTML" key, or "" when the response had none.
     */
    public String getAcsHtml() {
        return acsHtml;
    }

    /** Whether the response carries a screen to show (a two-character UI type). */
    public static class UiInteraction implements Serializable {
        public boolean initialized;
    }
}
