package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for a Play-services API client object; asGoogleApiClient() gives a connected client.
 */
public class GoogleApi {
    private final Context context;

    public GoogleApi(Context context) {
        this.context = context;
    }

    public GoogleApiClient asGoogleApiClient() {
        GoogleApiClient client = new GoogleApiClient.Builder(context).build();
        client.connect();
        return client;
    }
}
