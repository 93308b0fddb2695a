/*
 * Builds the init body at construction and does the network and parsing work off the main thread.
 * It then dispatches on the main thread. Every handled path sets exactly one of result or error: a
 * successful parse sets result. A non-JWT answer, a nonzero ErrorNumber, an IOException or a
 * JSONException sets error. The static post is shared with FingerprintTask, so both requests use
 * the same POST, timeout and status rules.
 */
package sdk.mobile.app.auth.challenge;

import android.os.AsyncTask;

import app.config.ErrorInfo;
import app.jwt.JwtDecoder;
import app.logging.Logger;
import c.g.c.a.model.ChallengeResponse;
import cardinal.processor.AuthProcessor;
import cardinal.processor.FingerprintResult;
import cardinal.processor.ProfilingError;
import sdk.mobile.common.core.logging.SdkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the session on the step-up server: posts the caller's JWT and the SDK's JWT to
 * {@code <base>Order/JWT/Init} and reads the signed JWT it answers. Its claims carry the consumer
 * session id; their Payload the device-profiling page (DeviceFingerprintingURL), the org unit and
 * an ErrorNumber. Success goes to AuthProcessor.handleFingerprint, a failure to onInitError.
 */
public class InitTask extends AsyncTask<Void, Void, Void> {

    public final AuthProcessor processor;
    public final String url;
    public final JSONObject body;
    public FingerprintResult result;
    public ProfilingError error;

    /**
     * The jwt argument is sent as ServerJWT and collectorData as SdkJWT. A JSONException here
     * stops construction.
     */
    public InitTask(AuthProcessor processor, String jwt, String collectorData) throws JSONException {
        this.processor = processor;
        this.url = SdkInfo.serverUrl(AuthProcessor.appContext) + "Order/JWT/Init";
        JSONObject client = new JSONObject();
        client.put("Agent", "SDK");
        client.put("Version", SdkInfo.buildVersion);
        body = new JSONObject();
        body.put("ServerJWT", jwt);
        body.put("SdkJWT", collectorData);
        body.put("Client", client);
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            // The 10000 ms limit applies separately to connecting and to reading.
            String answer = post(url, body.toString(), 10000);
            String claimsText = JwtDecoder.decodePayload(answer);
            // A null payload means the answer is not a JWT. It gets code 10207, the same code used
            // for unreadable JSON.
            if (claimsText == null) {
                error = new ProfilingError(10207, "Init answer is not a JWT");
                return null;
            }
            JSONObject claims = new JSONObject(claimsText);
            // A missing Payload object throws a JSONException, which is reported as 10207.
            JSONObject payload = claims.getJSONObject("Payload");
            ErrorInfo deviceData = new ErrorInfo();
            // A missing ErrorNumber defaults to 0, which is treated as success.
            deviceData.setErrorCode(payload.optInt("ErrorNumber", 0));
            deviceData.setErrorDescription(payload.optString("ErrorDescription", ""));
            // The server's own number and description are passed on unchanged. For example,
            // ErrorNumber 1001 gives ProfilingError(1001, description).
            if (deviceData.getErrorCode() != 0) {
                error = new ProfilingError(deviceData.getErrorCode(), deviceData.getErrorDescription());
                return null;
            }
            // ErrorInfo fields are reused here. errorDetail holds the profiling page URL, and
            // cause holds the whole Payload as a ChallengeResponse.
            deviceData.errorDetail = payload.optString("DeviceFingerprintingURL", "");
            deviceData.cause = new ChallengeResponse(payload.toString());
            FingerprintResult fingerprint = new FingerprintResult();
            // A missing ConsumerSessionId throws a JSONException, so no partial result is stored.
            fingerprint.consumerSessionId = claims.getString("ConsumerSessionId");
            fingerprint.deviceData = deviceData;
            // The raw answer, trimmed of surrounding whitespace, is kept as the token.
            fingerprint.fingerprintToken = answer.trim();
            // The status is fixed at 200, since any status of 400 or more has already thrown in
            // post.
            fingerprint.status = 200;
            result = fingerprint;
        } catch (IOException e) {
            Logger.instance.logException("InitTask", "Init request", e);
            error = new ProfilingError(10206, "Init request failed: " + e.getMessage());
        } catch (JSONException e) {
            // Only IOException and JSONException are caught. Any other exception escapes the task.
            error = new ProfilingError(10207, "Init answer unreadable: " + e.getMessage());
        }
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        // When result is null, error has been set by one of the handled failure paths.
        if (result != null) {
            processor.handleFingerprint(result);
        } else {
            processor.onInitError(error.errorCode, error.errorDescription);
        }
    }

    /** Posts a JSON body and answers the response text; a status of 400 or more is an IOException. */
    public static String post(String url, String json, int timeout) throws IOException {
        // The connection is released in the finally block, even when writing or reading throws.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // Enabling output is needed before getOutputStream can send the body.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // For a status of 400 or more, the exception is thrown before the body is read.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                // The whole response is read into memory and decoded as UTF-8.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
