/*
 * Builds the fingerprint request body once, at construction. The task posts it off the main thread
 * and keeps any failure in error. It then reports to the processor on the main thread. The
 * consumer session id is read from processor.fingerprint, so that must be set before this task is
 * created.
 */
package sdk.mobile.app.auth.challenge;

import android.os.AsyncTask;

import app.logging.Logger;
import c.g.c.a.model.ChallengeResponse;
import cardinal.processor.AuthProcessor;
import cardinal.processor.ProfilingError;
import sdk.mobile.common.core.logging.SdkInfo;
import sdk.mobile.common.core.provider.DataCollector;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the collected device data for the session's org unit to {@code <base>DeviceFingerprint},
 * then tells the processor whether that worked.
 */
public class FingerprintTask extends AsyncTask<Void, Void, Void> {

    public final AuthProcessor processor;
    public final String url;
    public final JSONObject body;
    public final int timeout;
    public ProfilingError error;

    public FingerprintTask(AuthProcessor processor, ChallengeResponse deviceData, int timeout) throws JSONException {
        this.processor = processor;
        this.timeout = timeout;
        // The server base URL already ends in "/", so the path is appended directly.
        this.url = SdkInfo.serverUrl(AuthProcessor.appContext) + "DeviceFingerprint";
        body = new JSONObject();
        body.put("OrgUnitId", deviceData.orgUnitId);
        // Throws a NullPointerException if processor.fingerprint has not been set yet.
        body.put("ConsumerSessionId", processor.fingerprint.consumerSessionId);
        // The device data is a snapshot taken here. Data collected after construction is not sent.
        body.put("DeviceData", DataCollector.getInstance().toJson());
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            // The response text is discarded. Only the absence of an IOException, including a
            // status of 400 or more, counts as success.
            InitTask.post(url, body.toString(), timeout);
        } catch (IOException e) {
            Logger.instance.logException("FingerprintTask", "Device fingerprint", e);
            // Error code 10219 with the exception message marks a failed fingerprint post.
            error = new ProfilingError(10219, "Device fingerprint failed: " + e.getMessage());
        }
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        // AsyncTask runs this on the main thread. Error is null exactly when the post finished
        // without an IOException.
        if (error == null) {
            processor.onFingerprintSuccess();
        } else {
            processor.onFingerprintError(error);
        }
    }
}
