/*
 * Holds one device fingerprint outcome: consumer session id, device data, token and status.
 */
package cardinal.processor;

import app.config.ErrorInfo;

public class FingerprintResult {

    public String consumerSessionId;
    public ErrorInfo deviceData;
    public String fingerprintToken;
    public int status;

}
