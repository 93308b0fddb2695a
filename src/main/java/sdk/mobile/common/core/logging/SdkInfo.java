package sdk.mobile.common.core.logging;

import android.content.Context;

import com.ixdanor.R;

/**
 * The SDK's version and the base URL of its step-up server.
 */
public class SdkInfo {

    public static final String buildVersion = "1.0";

    /** The step-up server's base URL, ending in "/". */
    public static String serverUrl(Context context) {
        return context.getString(R.string.threeds_server);
    }
}
