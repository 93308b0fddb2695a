package app.enums;

/**
 * SdkConfig defaults to BOTH.
 */
public enum UiType {

    /**
     * Use Native Android UI
     */
    NATIVE,

    /**
     * Use HTML UI
     */
    HTML,

    /**
     * Use either Native or HTML based on challenge need
     */
    BOTH
}
