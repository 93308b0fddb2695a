package app.config;

/**
 * How a challenge ended: the step-up server's action code, or ERROR / CANCEL from the SDK.
 */
public enum ResultStatus {
    SUCCESS,
    NOACTION,
    FAILURE,
    ERROR,
    CANCEL
}
