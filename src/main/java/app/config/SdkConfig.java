package app.config;

import org.json.JSONArray;

import app.enums.ChallengeType;
import app.enums.Environment2;
import app.enums.UiType;
import app.logging.Logger;
import app.ui.UiCustomization;

/**
 * Configuration information maintained for 3DS SDK.
 *
 */
public class SdkConfig {

    /**
     * Environment that will be used by the SDK.
     */
    public Environment2 environment;

    /**
     * JWT used to configure the SDK session.
     */
    public String token;

    /**
     * Configuration for UI, Logo, Colors etc.
     */
    public UiCustomization uiCustomization;

    public UiType uiType;

    /**
     * Challenges supported through this SDK.
     */
    public JSONArray supportedChallengeTypes;

    public int timeout;

    /**
     * Proxy address passed on to the data collector; not set unless the caller sets it.
     */
    public String proxyAddress;

    public Logger logger;


    public boolean enabled;

    public boolean sslEnabled;


    public SdkConfig() {

        // Every challenge type is supported by default. Entries are enum objects, not strings.
        supportedChallengeTypes = new JSONArray();
        supportedChallengeTypes.put(ChallengeType.OTP);
        supportedChallengeTypes.put(ChallengeType.SINGLE_SELECT);
        supportedChallengeTypes.put(ChallengeType.MULTI_SELECT);
        supportedChallengeTypes.put(ChallengeType.OOB);
        supportedChallengeTypes.put(ChallengeType.HTML);

        uiCustomization = new UiCustomization();
        // Default timeout. Callers may override it after construction.
        timeout = 8000;
        logger = Logger.instance;
        // Token starts empty, not null, until a JWT is assigned.
        token = "";
        // The SDK starts disabled with SSL off until these flags are set explicitly.
        enabled = false;
        sslEnabled = false;
        uiType = UiType.BOTH;
        environment = Environment2.PRODUCTION;
    }
}
