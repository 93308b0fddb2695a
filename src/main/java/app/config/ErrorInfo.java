/*
 * Mutable holder for an error's numeric code, description and detail text, plus the
 * ChallengeResponse it concerns. All fields are public, and only code and description have
 * accessors.
 */
package app.config;

import c.g.c.a.model.ChallengeResponse;

/**
 * Error Information which holds detailed information about the error
 */
public class ErrorInfo {

    public int errorCode;
    public String errorDescription;
    public String errorDetail;
    public ChallengeResponse cause;

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorCode(final int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDescription(final String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
