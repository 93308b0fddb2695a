package c.k.a.a.k;

import com.google.android.gms.common.api.Response;
import com.google.android.gms.location.LocationSettingsResult;

/**
 * Stand-in for the Play-services location settings response.
 */
public class f_2 extends Response<LocationSettingsResult> {
}
