/*
 * An SdkError subtype, built from a message and ErrorInfo, delivered through onProtocolError.
 */
package c.g.b.errors;

import app.config.ErrorInfo;

public class ProtocolError extends SdkError {

    public ProtocolError(String msg, ErrorInfo errorInfo) {
    }

}
