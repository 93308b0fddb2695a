package app.location;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.auth.challenge.ChallengeTask;
import app.config.ChallengeResult;
import app.logging.Logger;
import app.ui.UiCustomization;
import c.g.c.a.callbacks.ChallengeView;
import c.g.c.a.model.ChallengeRequest;
import c.g.c.a.model.ChallengeResponse;
import c.g.c.a.provider.DsProvider;
import cardinal.processor.ChallengeOptions;
import cardinal.processor.FingerprintResult;
import cardinal.processor.StepUpRequest;
import sdk.mobile.app.auth.listener.ProcessorListener;
import sdk.mobile.common.core.logging.SdkInfo;

/**
 * The challenge controller: holds the transaction that AuthProcessor.continueTransaction starts,
 * sends each answer of the challenge screen to the step-up server (ChallengeTask), shows a next
 * challenge step on the screen, and on a result closes the screen and tells the processor.
 */
public class ChallengeCallback {

    public static ChallengeCallback instance;

    public Logger logger = Logger.instance;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DsProvider provider;
    public UiCustomization uiCustomization;
    public Context context;
    public ProcessorListener listener;
    public FingerprintResult fingerprint;
    public String serverJwt;
    public ChallengeResponse challengeResponse;
    public String transactionId;
    public String sdkJwt;

    /** The challenge screen on show, and the same screen as the view of the steps. */
    public Activity activity;
    public ChallengeView view;

    public static synchronized ChallengeCallback getInstance() {
        if (instance == null) {
            instance = new ChallengeCallback();
        }
        return instance;
    }

    public void startChallenge(DsProvider provider, UiCustomization uiCustomization, Context context, ProcessorListener listener,
                               FingerprintResult fingerprint, String serverJwt, ChallengeResponse challengeResponse,
                               String transactionId, String sdkJwt) {
        this.provider = provider;
        this.uiCustomization = uiCustomization;
        this.context = context;
        this.listener = listener;
        this.fingerprint = fingerprint;
        this.serverJwt = serverJwt;
        this.challengeResponse = challengeResponse;
        this.transactionId = transactionId;
        this.sdkJwt = sdkJwt;
    }

    /** Sends the screen's answer for the transaction to the step-up server. */
    public void processChallenge(ChallengeRequest request, Activity activity, ChallengeView view, String uiType) {
        logger.log("ChallengeCallback", "Processing challenge of UI type " + uiType + ": " + request);
        this.activity = activity;
        this.view = view;
        StepUpRequest stepUp = new StepUpRequest(request.transactionData, new ChallengeOptions(request.toPayload()),
                serverJwt, fingerprint.consumerSessionId, transactionId);
        new ChallengeTask(stepUp, this, SdkInfo.serverUrl(context)).execute();
    }

    /** A next challenge step: shown on the screen. */
    public void onResponse(final ChallengeResponse response) {
        challengeResponse = response;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showResult(response);
                }
            }
        });
    }

    /** The end of the challenge: the screen closes and the processor gets the result. */
    public void onResult(final ChallengeResult result, final String serverJwt) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.finish();
                }
                activity = null;
                view = null;
                listener.onStepUpValidated(result, serverJwt);
            }
        });
    }
}
