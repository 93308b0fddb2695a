/*
 * Lists the five challenge kinds, all of which SdkConfig advertises by default.
 */
package app.enums;

public enum ChallengeType {
    OTP,
    SINGLE_SELECT,
    MULTI_SELECT,
    OOB,
    HTML;
}
