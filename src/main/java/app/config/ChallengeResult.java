package app.config;

import app.jwt.JwtDecoder;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result handed to the caller: whether the authentication was validated, its status, and an
 * error number and text (0 and "" when there is none).
 */
public class ChallengeResult {

    public boolean validated;
    public ResultStatus status;
    public int errorNumber;
    public String errorDescription;

    public ChallengeResult(boolean validated, ResultStatus status, int errorNumber, String errorDescription) {
        this.validated = validated;
        this.status = status;
        this.errorNumber = errorNumber;
        this.errorDescription = errorDescription;
    }

    /**
     * Reads the validate response JWT: its payload's "Payload" object holds Validated, ActionCode,
     * ErrorNumber and ErrorDescription.
     */
    public ChallengeResult(String validateJwt) throws JSONException, UnsupportedEncodingException {
        String claims = JwtDecoder.decodePayload(validateJwt);
        if (claims == null) {
            throw new JSONException("Not a JWT");
        }
        JSONObject payload = new JSONObject(claims).getJSONObject("Payload");
        validated = payload.optBoolean("Validated", false);
        status = ResultStatus.valueOf(payload.optString("ActionCode", "ERROR"));
        errorNumber = payload.optInt("ErrorNumber", 0);
        errorDescription = payload.optString("ErrorDescription", "");
    }

    @Override
    public String toString() {
        return status + " (validated " + validated + ", error " + errorNumber + (errorDescription.isEmpty() ? "" : ": " + errorDescription) + ")";
    }
}
