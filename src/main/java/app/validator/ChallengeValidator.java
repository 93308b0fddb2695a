/*
 * Checks a parsed challenge response for required fields and returns an ErrorCollector naming each
 * field that failed. validateChallengeResponse first requires the completion indicator. When the
 * indicator is "N", it also requires a two-character ACS UI type and layers checks for that type
 * on top of validateCommonFields; any other indicator gets only the common checks. Most failing
 * field checks are also logged through Logger.instance with a message built by DebugLogger.
 */
package app.validator;

import app.logging.DebugLogger;
import app.common.util.FieldValidator;
import app.logging.Logger;
import c.g.c.a.model.ChallengeResponse;
import c.g.c.a.model.ErrorCollector;

public class ChallengeValidator {

    /**
     * Validates the Challenge Response.
     *
     * @param challengeResponse Challenge Response.
     * @return ErrorCollector
     */
    public static ErrorCollector validateChallengeResponse(final ChallengeResponse challengeResponse) {

        // A fresh collector for each call; the indicator check is the only one made before
        // deciding whether UI-type checks apply.
        ErrorCollector errorCollector = new ErrorCollector();

        // First check if the Challenge Completion indicator is present
        if (!FieldValidator.isValid(challengeResponse.challengeCompletionInd)) {
            errorCollector.checkAndAdd(false, "ChallengeCompletionInd");
        }

        // Returns early when the indicator check failed, so the equalsIgnoreCase call below runs
        // only after the indicator passed FieldValidator.isValid.
        if (!errorCollector.valid) {
            return errorCollector;
        }

        // If the challenge was not completed, validate the fields of the ACS UI type
        if (challengeResponse.challengeCompletionInd.equalsIgnoreCase("N")) {
            // The outcome of a two-character length check on acsUiType is handed to markInvalid.
            // If the collector then reports invalid, the field name is recorded and the method
            // returns before the switch reads acsUiType.
            errorCollector.markInvalid(FieldValidator.isValidLength(challengeResponse.acsUiType, 2));

            if (!errorCollector.valid) {
                errorCollector.addMessage("AcsUiType");
                return errorCollector;
            }
            // Each case starts from a new validateCommonFields collector and appends its own
            // failures, so common and type-specific problems come back together and the collector
            // built above is no longer used. For example, indicator "N", type "05", all common
            // fields valid and no ACS HTML yields a collector naming only AcsHTML.
            switch (challengeResponse.acsUiType) {

                // OOB
                case "04": {
                    ErrorCollector result = validateCommonFields(challengeResponse);

                    // The OOB type needs challenge info text present and a valid continue label.
                    // The two are checked separately, so both can be reported.
                    if (!FieldValidator.isPresent(challengeResponse.challengeInfoText)) {

                        String message = DebugLogger.buildMessage("",
                                "SubmitAuthenticationLabel");
                        Logger.instance.log("c.g.b.a.c.a", message);
                        result.checkAndAdd(false, "SubmitChallengeInfoText");
                    }
                    if (!FieldValidator.isValid(challengeResponse.oobContinueLabel)) {
                        String message = DebugLogger.buildMessage("",
                                "OobContinueLabel");
                        Logger.instance.log("c.g.b.a.c.a", message);
                        result.checkAndAdd(false, "OobContinueLabel");
                    }
                    return result;
                }

                // HTML
                case "05": {
                    ErrorCollector result = validateCommonFields(challengeResponse);
                    // Beyond the common fields, the HTML type requires only the ACS HTML, read
                    // through its getter.
                    if (!FieldValidator.isValid(challengeResponse.getAcsHtml())) {
                        result.markInvalid(false);
                        result.addMessage("AcsHTML");
                    }
                    return result;
                }
                // OTP
                case "01": {
                    ErrorCollector result = validateCommonFields(challengeResponse);
                    // The OTP type needs both a submit label and challenge info text present, and
                    // each missing one is reported.
                    if (!FieldValidator.isPresent(challengeResponse.submitAuthenticationLabel)) {
                        String message = DebugLogger.buildMessage("",
                                "SubmitAuthenticationLabel");
                        Logger.instance.log("c.g.b.a.c.a", message);
                        result.checkAndAdd(false, "SubmitAuthenticationLabel");

                    }
                    if (!FieldValidator.isPresent(challengeResponse.challengeInfoText)) {
                        String message = DebugLogger.buildMessage("",
                                "SubmitAuthenticationLabel");
                        Logger.instance.log("c.g.b.a.c.a", message);
                        result.checkAndAdd(false, "SubmitChallengeInfoText");
                    }
                    return result;
                }

                // Single select and multi select
                case "02":
                case "03": {
                    ErrorCollector result = validateCommonFields(challengeResponse);
                    if (!FieldValidator.isPresent(challengeResponse.challengeInfoText)) {
                        String message = DebugLogger.buildMessage("",
                                "SubmitAuthenticationLabel");
                        Logger.instance.log("c.g.b.a.c.a", message);
                        result.checkAndAdd(false, "SubmitChallengeInfoText");
                    }
                    if (!FieldValidator.isPresent(challengeResponse.submitAuthenticationLabel)) {
                        String message = DebugLogger.buildMessage("",
                                "SubmitAuthenticationLabel");
                        Logger.instance.log("c.g.b.a.c.a", message);
                        result.checkAndAdd(false, "SubmitAuthenticationLabel");
                    }
                    // Select types also need at least one entry in challengeSelectInfo, on top of
                    // the label and info text checks.
                    if (challengeResponse.challengeSelectInfo.size() <= 0) {
                        String message = DebugLogger.buildMessage("",
                                "ChallengeSelectInfo");
                        Logger.instance.log("c.g.b.a.c.a", message);
                        result.checkAndAdd(false, "ChallengeSelectInfo");
                    }

                    return result;
                }

                // Any other two-character type code gets only the common field checks.
                default: {
                    return validateCommonFields(challengeResponse);
                }
            }

        }

        // A response with indicator "Y" is validated on common fields only, where the transaction
        // status then becomes required.
        return validateCommonFields(challengeResponse);
    }

    /**
     * Runs six independent field checks in a fixed order with no early return, so every failing
     * field is logged and added to the same fresh collector.
     */
    public static ErrorCollector validateCommonFields(final ChallengeResponse challenge) {

        ErrorCollector errorCollector = new ErrorCollector();
        if (!FieldValidator.isValid(challenge.threeDSServerTransID)) {
            String message = DebugLogger.buildMessage("", "ThreeDSServerTransID");
            Logger.instance.log("c.g.b.a.c.a", message);
            errorCollector.checkAndAdd(false, "ThreeDSServerTransID");
        }

        if (!FieldValidator.isValid(challenge.acsCounterAtoS)) {
            String message = DebugLogger.buildMessage("", "AcsCounterAtoS");
            Logger.instance.log("c.g.b.a.c.a", message);
            errorCollector.checkAndAdd(false, "AcsCounterAtoS");
        }

        if (!FieldValidator.isValid(challenge.acsTransID)) {
            String message = DebugLogger.buildMessage("", "AcsTransID");
            Logger.instance.log("c.g.b.a.c.a", message);
            errorCollector.checkAndAdd(false, "AcsTransID");
        }
        // Repeats the indicator check so this public method also stands alone when called
        // directly.
        if (!FieldValidator.isValid(challenge.challengeCompletionInd)) {
            String message = DebugLogger.buildMessage("", "ChallengeCompletionInd");
            Logger.instance.log("c.g.b.a.c.a", message);
            errorCollector.checkAndAdd(false, "ChallengeCompletionInd");
        } else {

            // Transaction status must pass a one-character length check only when the indicator is
            // exactly "Y". This comparison is case-sensitive, unlike the "N" test above, so "y"
            // skips it.
            if (challenge.challengeCompletionInd.equals("Y")
                    && !FieldValidator.isValidLength(challenge.transStatus, 1)) {
                String message = DebugLogger.buildMessage("",
                        "TransStatus");
                Logger.instance.log("c.g.b.a.c.a", message);
                errorCollector.checkAndAdd(false, "TransStatus");
            }
        }
        if (!FieldValidator.isValid(challenge.messageVersion)) {

            String message = DebugLogger.buildMessage("",
                    "MessageVersion");
            Logger.instance.log("c.g.b.a.c.a", message);
            errorCollector.checkAndAdd(false, "MessageVersion");
        }
        if (!FieldValidator.isValid(challenge.sdkTransID)) {
            String message = DebugLogger.buildMessage("",
                    "SdkTransID");
            Logger.instance.log("c.g.b.a.c.a", message);
            errorCollector.checkAndAdd(false, "SdkTransID");
        }
        return errorCollector;

    }
}
