package sdk.mobile.app;

/**
 * The SDK's entry class. AuthProcessor.configure marks a call that does not come from this
 * class as an external caller.
 */
public class AuthSdk {
    public static final AuthSdk instance = new AuthSdk();
}
