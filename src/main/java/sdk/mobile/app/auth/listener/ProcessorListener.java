package sdk.mobile.app.auth.listener;

import app.config.ChallengeResult;
import cardinal.processor.ProfilingError;

/**
 * What the processor hears back: a validated (or failed) step-up from the challenge controller,
 * and a failed device fingerprint.
 */
public interface ProcessorListener {

    void onStepUpValidated(ChallengeResult result, String serverJwt);

    void onFingerprintError(ProfilingError error);
}
