package c.g.b.errors;

import threeds.sdk.core.errors.ErrorInfo;

/**
 * Delivered to listeners through ChallengeListener.onProtocolError.
 */
public class ProtocolError extends SdkError {

    public ProtocolError(String msg, ErrorInfo errorInfo) {
    }

}
