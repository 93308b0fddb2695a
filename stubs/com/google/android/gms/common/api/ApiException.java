package com.google.android.gms.common.api;

/**
 * Stand-in for the Play-services API error: carries the failing status.
 */
public class ApiException extends Exception {
    public final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }
}
