package app.enums;

/**
 * Target environment. SdkConfig defaults to PRODUCTION.
 */
public enum Environment2 {

    /**
     * Environment sandbox.
     */
    SANDBOX,
    QA,

    /**
     * Environment Staging.
     */
    STAGING,

    /**
     * Environment Production.
     */
    PRODUCTION
}
