package app.validation;

/**
 * The configuration that ValidatorHolder shares; its callers read no settings from it.
 */
public class ValidationConfig {
}
