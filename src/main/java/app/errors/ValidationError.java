package app.errors;

/**
 * A validation failure reported with a challenge result; its callers read nothing from it.
 */
public class ValidationError {
}
