package com.google.api.client.googleapis.json;

import java.io.IOException;

/**
 * Stand-in for the Google API client's error reply: a() is the error (e() code, f() message).
 */
public class GoogleJsonResponseException extends IOException {
    private final GoogleJsonError details;

    public GoogleJsonResponseException(int code, String message) {
        super(code + " " + message);
        this.details = new GoogleJsonError(code, message);
    }

    public GoogleJsonError a() {
        return details;
    }

    public static class GoogleJsonError {
        private final int code;
        private final String message;

        public GoogleJsonError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /** The code. */
        public int e() {
            return code;
        }

        /** The message. */
        public String f() {
            return message;
        }
    }
}
