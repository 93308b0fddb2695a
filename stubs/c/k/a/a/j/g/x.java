package c.k.a.a.j.g;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;

/**
 * Stand-in for the Play-services settings API. Plain: the check succeeds, and reports that no
 * location source is usable on this host.
 */
public class x implements c.k.a.a.k.g_2 {
    public PendingResult<LocationSettingsResult> a(GoogleApiClient client, LocationSettingsRequest request) {
        PendingResult<LocationSettingsResult> pending = new PendingResult<>();
        pending.setResult(new LocationSettingsResult(Status.RESULT_SUCCESS, new LocationSettingsStates(false, false)));
        return pending;
    }
}
