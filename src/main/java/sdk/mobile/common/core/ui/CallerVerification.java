package sdk.mobile.common.core.ui;

/**
 * Whether the SDK was configured from outside its entry class; sent with the device data.
 */
public class CallerVerification {

    public boolean externalCaller;

    public void setExternalCaller(boolean externalCaller) {
        this.externalCaller = externalCaller;
    }
}
