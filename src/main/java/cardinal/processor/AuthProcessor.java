/*
 * Drives one shared authentication session through a fixed order of states. `configure` stores the
 * app id, settings and data-collector setup. `init` starts a background task with the caller's
 * JWT, and the fingerprint callbacks then finish setup. `continueTransaction` decodes a challenge
 * payload and hands it to the challenge UI. Each entry point first asks StateMachine whether the
 * move from the shared static state is allowed, and reports a numbered error if not. Results go
 * back through two listeners: the init callback, which must be a SessionHandler.InitListener, and
 * the continue launcher, which also receives the final step-up result.
 */
package cardinal.processor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Base64;

import sdk.client.session.SessionHandler;
import sdk.mobile.app.AuthSdk;
import sdk.mobile.app.auth.challenge.FingerprintTask;
import sdk.mobile.app.auth.challenge.InitTask;
import app.auth.challenge.WebLoadParams;
import sdk.mobile.app.auth.jwt.JwtBuilder;
import sdk.mobile.app.auth.listener.ProcessorListener;
import app.config.ChallengeResult;
import app.config.ResultStatus;
import app.config.SdkConfig;
import app.launcher.ChallengeLauncher;
import sdk.mobile.app.launcher.ResultCallback;
import app.logging.Logger;
import sdk.mobile.common.core.logging.SdkInfo;
import c.g.c.a.model.ChallengeResponse;
import sdk.mobile.common.core.provider.DataCollector;
import c.g.c.a.provider.DsProvider;
import sdk.mobile.common.core.ui.CallerVerification;
import app.location.ChallengeCallback;

import com.cardinalcommerce.shared.models.exceptions.InvalidInputException;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthProcessor implements ProcessorListener {

    /**
     * Empty means no session id is known; handleFingerprint only passes it to WebLoadParams when
     * it is non-empty.
     */
    public String sessionId = "";
    public String jwt;

    /**
     * The single shared instance built by getInstance. It holds Context references, hence the lint
     * suppression.
     */
    @SuppressLint("StaticFieldLeak")
    public static AuthProcessor instance = null;

    /**
     * Shared by every call and checked by StateMachine before each step; getInstance sets it to
     * New when it creates the instance.
     */
    public static ProcessorState state;

    public static Context appContext = null;
    public Context activityContext = null;
    /**
     * Built from the config in configure and handed to each InitTask, so init depends on configure
     * having run first.
     */
    public static String collectorData;
    public ChallengeLauncher continueCallback;
    public ResultCallback callback;
    /**
     * Kept so that a second init while still InitStarted can cancel the earlier task before
     * starting a new one.
     */
    private AsyncTask<Void, Void, Void> initTask;
    /**
     * Starts true and is set back to true on init or fingerprint errors; onFingerprintSuccess
     * clears it. While it is true, handleFingerprint short-circuits a repeat fingerprint for the
     * same consumer session.
     */
    public boolean fingerprintPending = true;

    /**
     * Guards creation of the singleton in getInstance.
     */
    public static final Object lock = new Object();
    public static Logger logger = Logger.instance;

    public void configure(Context appContext, SdkConfig sdkConfig) {
        logger.log("c.g.a.g.a.a", " CCAProcessor configure called");
        // A disallowed transition skips all setup and only logs error 10101; nothing is thrown and
        // state is unchanged.
        if (StateMachine.isValidTransition(state, ProcessorState.Configured)) {
            if (appContext == null) {
                logger.logError("c.g.a.g.a.a", new ProfilingError(10102, "Cardinal configure Error"));
                // A null application context is the only input that throws; a null config falls
                // back to defaults just below.
                throw new InvalidInputException("InvalidInputException", new Throwable("Invalid Input Exception - Application Context"));
            }
            if (sdkConfig == null) {
                logger.logError("c.g.a.g.a.a", new ProfilingError(10103, "Cardinal configure Error"));
                sdkConfig = new SdkConfig();
            }

            SharedPreferences sharedPreferences = appContext.getSharedPreferences("com.cardinalcommerce.cardinalmobilesdkcmsdk", 0);
            String sdkAppId = sharedPreferences.getString("SDKAppID", null);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            long lastUpdatedTime = sharedPreferences.getLong("LastUpdatedTime", 0L);
            long currentUpdatedTime;
            try {
                // The install's last update time, compared with the stored value to detect app
                // updates.
                currentUpdatedTime = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).lastUpdateTime;
            } catch (PackageManager.NameNotFoundException e) {
                logger.warn("c.g.a.g.a.a", "Error getting currentUpdatedTime");
                currentUpdatedTime = 0L;
            }
            // A new SDK app id is generated when none is stored or the app has been updated
            if (sdkAppId == null || lastUpdatedTime == 0L || lastUpdatedTime != currentUpdatedTime) {
                sdkAppId = UUID.randomUUID().toString();
                editor.putLong("LastUpdatedTime", currentUpdatedTime);
                editor.putString("SDKAppID", sdkAppId);
                editor.apply();
            }
            logger.log("c.g.a.g.a.a", "SDKAppID: " + sdkAppId);

            // Set global SDK state
            state = ProcessorState.Configured;
            this.appContext = appContext;

            collectorData = JwtBuilder.build(sdkConfig);
            this.config = sdkConfig;
            logger.log("c.g.a.g.a.a", "Collector initialized");

            DataCollector collector = DataCollector.getInstance();
            JSONObject configJson = new JSONObject();
            try {
                // putOpt skips null values, so unset config entries are left out of the collector
                // JSON; sslEnabled is sent as EnableDFSync and enabled as EnableQuickAuth.
                configJson.putOpt("EnableQuickAuth", sdkConfig.enabled);
                configJson.putOpt("Environment", sdkConfig.environment);
                configJson.putOpt("ProxyAddress", sdkConfig.proxyAddress);
                configJson.putOpt("RenderType", sdkConfig.supportedChallengeTypes);
                configJson.putOpt("Timeout", sdkConfig.timeout);
                configJson.putOpt("UiType", sdkConfig.uiType);
                configJson.putOpt("EnableDFSync", sdkConfig.sslEnabled);
            } catch (JSONException e) {
                sdkConfig.logger.warn("DD08 :", e.getLocalizedMessage());
            }
            Logger.instance.log("DD08", "JSON created");
            collector.logger.log("LASSOEvent", "LASSO started");
            DataCollector.instance.initialize(appContext, configJson);
            try {
                CallerVerification callerVerification = new CallerVerification();
                // Calls that do not come through the SDK entry class are flagged
                if (new Throwable().getStackTrace()[1].getClassName().equals(AuthSdk.instance.getClass().getName())) {
                    callerVerification.setExternalCaller(false);
                } else {
                    callerVerification.setExternalCaller(true);
                }
                DataCollector.instance.callerVerification = callerVerification;
            } catch (Exception e) {
                collector.logger.logException("c.g.c.a.a.b", "Verifying caller class name", e);
            }
        } else {
            logger.logError("c.g.a.g.a.a", new ProfilingError(10101, "StateMachine Error: Current State, Next state  :" + state + ", " + ProcessorState.Configured));
        }
    }

    public void init(String jwt, final ResultCallback callback) {
        logger.log("c.g.a.g.a.a", "CCAProcessor Init 1 called");
        // Stored before the state check so that even the state error below reaches this caller.
        this.callback = callback;
        if (StateMachine.isValidTransition(state, ProcessorState.InitStarted)) {

            // A null or empty JWT is error 10202 and leaves the state unchanged.
            if (jwt != null && !jwt.isEmpty()) {
                logger.log("c.g.a.g.a.a", "centinelInitCall");
                this.jwt = jwt;
                try {
                    // The InitTask constructor can throw JSONException, which is reported as 10205
                    // without starting any task.
                    AsyncTask<Void, Void, Void> asyncTask = new InitTask(this, jwt, collectorData);
                    // Only a re-init while still InitStarted cancels the running task, and
                    // cancel(true) may interrupt it mid-run.
                    if (state == ProcessorState.InitStarted && initTask != null) {
                        logger.log("c.g.a.g.a.a", "Previous Centinel API Init task cancelled");
                        initTask.cancel(true);
                    }
                    initTask = asyncTask;
                    asyncTask.execute();
                    state = ProcessorState.InitStarted;
                } catch (JSONException e) {
                    logger.logError("c.g.a.g.a.a", new ProfilingError(10205, "Cardinal Init Error" + e.getLocalizedMessage()));
                    reportInitError(10205, "Cardinal Init Error" + e.getMessage());
                }
            } else {
                logger.logError("c.g.a.g.a.a", new ProfilingError(10202, "Cardinal Init Error : INVALID JWT"));
                reportInitError(10202, "Cardinal Init Error : INVALID JWT");
            }
        } else {
            logger.logError("c.g.a.g.a.a", new ProfilingError(10201, "StateMachine Error: Current State, Next state  :" + state + ", " + ProcessorState.InitStarted));
            reportInitError(10201, "StateMachine Error: Current State, Next state  :" + state + ", " + ProcessorState.InitStarted);
        }
    }

    /**
     * Does nothing when no callback is set. Otherwise the callback must implement
     * SessionHandler.InitListener, or the cast throws ClassCastException.
     */
    public final void reportInitError(int errorNumber, String errorDescription) {
        // Report the error through the callback
        if (callback != null) {
            ChallengeResult result = new ChallengeResult(false, ResultStatus.ERROR, errorNumber, errorDescription);
            ((SessionHandler.InitListener) callback).onValidated(result, "");
        }

    }

    public void continueTransaction(final String transactionId, final String payload, Activity activity, ChallengeLauncher callback) {
        logger.log("c.g.a.g.a.a", "CCAProcessor Continue called");
        if (StateMachine.isValidTransition(state, ProcessorState.Continue)) {
            continueCallback = callback;
            // A null activity, or one without an application context, leaves appContext null; this
            // is reported as 10603, the same as a missing transaction id.
            Context appContext = activity != null && activity.getApplicationContext() != null ? activity.getApplicationContext() : null;
            // Checks run in order: context and transaction id give 10603, then payload gives
            // 10604; parse and UI-state failures below give 10605.
            if (appContext == null || transactionId == null || transactionId.isEmpty()) {
                reportContinueError(10603, appContext);
            } else if (payload == null || payload.isEmpty()) {
                reportContinueError(10604, appContext);
            } else {
                try {
                    logger.log("c.g.a.g.a.a", " TransactionID : " + transactionId);

                    // The payload is Base64 text of UTF-8 JSON. Bad Base64 raises
                    // IllegalArgumentException and bad JSON raises JSONException; both are caught
                    // below as 10605.
                    byte[] bytes = Base64.decode(payload, Base64.DEFAULT);
                    String decodedData = new String(bytes, "UTF-8");

                    ChallengeResponse challengeResponse = new ChallengeResponse(decodedData);

                    if (challengeResponse.uiInteraction.initialized) {
                        logger.log("c.g.a.g.a.a", "UI Interaction Factory initialized");
                        activityContext = activity.getApplicationContext();

                        // Needs config from configure and fingerprint from handleFingerprint. This
                        // instance is passed as the listener, so onStepUpValidated later receives
                        // the challenge outcome.
                        ChallengeCallback.getInstance().startChallenge(DsProvider.CARDINAL, config.uiCustomization, activity.getApplicationContext(), this, fingerprint, jwt, challengeResponse, transactionId, JwtBuilder.build(config));
                        // Errors 10611 and 10612 from dispatchContinue go to continueCallback, yet
                        // the next line still moves the state to Continue.
                        ContinueHelper.dispatchContinue(challengeResponse, activity, config.uiCustomization, continueCallback);
                        state = ProcessorState.Continue;
                    } else {
                        reportContinueError(10605, activity);
                    }
                } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
                    reportContinueError(10605, activity);
                }
            }
        } else {
            logger.logError("c.g.a.g.a.a", new ProfilingError(10601, "StateMachine Error: Current State, Next state  :" + state + ", " + ProcessorState.Continue));
            reportContinueError(10601, activity);
        }
    }

    /**
     * Re-arms fingerprintPending and forwards the code with a null JWT; callback must be a
     * non-null InitListener here.
     */
    public void onInitError(int code, String description) {
        logger.log("c.g.a.g.a.a", "onInitError Number: " + code);
        fingerprintPending = true;
        ChallengeResult validateResponse =
                new ChallengeResult(false, ResultStatus.ERROR,
                        code, "CCAProcessor Init CardinalError : " + description);
        ((SessionHandler.InitListener) callback).onValidated(validateResponse, null);
    }

    @Override
    public void onFingerprintError(ProfilingError error) {
        logger.logError("c.g.a.g.a.a", new ProfilingError(10218, "Cardinal DF Error "));
        // Only with sslEnabled does the failure reach the caller as 10217. Otherwise
        // handleFingerprint has already completed setup, and the error is only logged.
        if (config.sslEnabled) {
            fingerprintPending = true;
            ChallengeResult validateResponse =
                    new ChallengeResult(false, ResultStatus.ERROR,
                            10217, "CCAProcessor Init Error : " + error.errorCode);
            ((SessionHandler.InitListener) callback).onValidated(validateResponse, null);
        }
    }

    @Override
    public void onStepUpValidated(ChallengeResult result, String serverJwt) {
        logger.log("c.g.a.g.a.a", "on StepUp Validated");
        logger.log("c.g.a.g.a.a", "Action Code" + result.status);
        // activityContext is the application context saved in continueTransaction, and
        // continueCallback must already be set there.
        state = ProcessorState.Validated;
        continueCallback.launch(activityContext, result, serverJwt);
    }

    /**
     * Both the synchronized method and the lock guard creation, so at most one instance is built.
     * Building it resets the state to New and sets the logger's provider.
     */
    public static synchronized AuthProcessor getInstance() {
        AuthProcessor instance = AuthProcessor.instance;
        logger.log("a", "CCAProcessor getInstance called");
        if (instance == null) {
            synchronized (lock) {
                instance = AuthProcessor.instance;
                if (instance == null) {
                    instance = AuthProcessor.instance = new AuthProcessor();
                    state = ProcessorState.New;
                    logger.setProvider(DsProvider.CARDINAL);
                    logger.log("a", "CCAProcessor Instance created");
                    logger.log("a", "Build Version " + SdkInfo.buildVersion);
                }
            }
        }
        return instance;
    }

    /**
     * Passes the context as given, which is null for some 10603 cases; nothing is sent when no
     * continue callback is registered.
     */
    public final void reportContinueError(int code, Context context) {
        logger.warn("a", code + " - Cardinal Continue input Error");
        if (continueCallback != null) {
            ChallengeResult result = new ChallengeResult(false, ResultStatus.ERROR, code, "Cardinal Continue input Error");
            continueCallback.launch(context, result, "");
        }
    }

    /**
     * Marks init complete and hands the consumer session id to the init listener. It is called
     * from handleFingerprint or onFingerprintSuccess, depending on sslEnabled.
     */
    public final void completeSetup(FingerprintResult fingerprintResult) {
        logger.log("a", "CCAProcessor Setup Completed");
        state = ProcessorState.InitCompleted;
        ((SessionHandler.InitListener) callback).onSetupCompleted(fingerprintResult.consumerSessionId);
    }

    /**
     * The latest device fingerprint; continueTransaction passes it to the challenge.
     */
    public FingerprintResult fingerprint = null;

    public void handleFingerprint(FingerprintResult result) {
        //advisory checks to prevent re-initialize twice
        if (fingerprint != null && fingerprint.consumerSessionId.equals(result.consumerSessionId) && fingerprintPending) {
            logger.log("c.g.a.g.a.a", "Ignoring, the DeviceFingerPrintTask");
            logger.log("c.g.a.g.a.a", "ConsumerSessionId : " + fingerprint.consumerSessionId);
            completeSetup(fingerprint);
            return;
        }
        fingerprint = result;
        // Without sslEnabled, setup completes at once; with it, completion waits for
        // onFingerprintSuccess or the error path.
        if (!config.sslEnabled)
            completeSetup(fingerprint);
        logger.log("c.g.a.g.a.a", "DeviceFingerprint OrgUnitIdL : " + result.deviceData.cause.orgUnitId);
        try {
            logger.log("c.g.a.g.a.a", "CCAProcessor DeviceFingerPrint Task Initialized");
            // Runs the fingerprint task with the configured timeout; it reports back through
            // onFingerprintSuccess or onFingerprintError.
            new FingerprintTask(this, result.deviceData.cause, config.timeout).execute();
            // With a known session id, a WebLoadParams is built from the stored fingerprint's
            // errorDetail.
            if (!sessionId.equals("")) {
                new WebLoadParams(appContext, fingerprint.deviceData.errorDetail, sessionId);
            }
            // With quick auth enabled, another WebLoadParams is built, with the session id when
            // one is set and without it otherwise.
            if (config.enabled) {
                if (sessionId != null && !sessionId.equals("")) {
                    new WebLoadParams(appContext, result.deviceData.errorDetail, sessionId);
                } else {
                    new WebLoadParams(appContext, result.deviceData.errorDetail);
                }
            }
        } catch (JSONException e) {
            String error = "Cardinal DF Error " + e.getLocalizedMessage();
            logger.logError("c.g.a.g.a.a", new ProfilingError(10218, "Cardinal DF Error "));
            if (config.sslEnabled) {
                fingerprintPending = true;
                ChallengeResult validateResponse =
                        new ChallengeResult(false, ResultStatus.ERROR,
                                10217, "CCAProcessor Init Error : " + error);
                ((SessionHandler.InitListener) callback).onValidated(validateResponse, null);
            }
        }
    }

    /**
     * With sslEnabled, this is where setup completes. Clearing the pending flag afterwards lets a
     * later result for the same session be processed in full.
     */
    public void onFingerprintSuccess(){
        logger.log("a", "on DeviceFingerPrint Successfully ");
        if (config.sslEnabled)
            completeSetup(fingerprint);
        fingerprintPending = false;
        logger.flush();
    }

    /**
     * Set by configure, which replaces a null input with a default SdkConfig; it stays null until
     * configure succeeds.
     */
    public SdkConfig config;
}
