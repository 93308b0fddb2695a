/*
 * Checks that the analytics service, started with an intent carrying an authorization and a
 * configuration JSON, sends the events queued in the local analytics database to the analytics URL
 * named in that configuration. The configuration points every URL at the local test server. That
 * server's analytics endpoint answers with the events it has received, so the test reads back what
 * was sent and then checks that the local queue is empty.
 */
package com.braintreepayments.api.internal;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;
import testing.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnalyticsIntentServiceTest extends ServerTest {
    private static final String SERVER = "http://127.0.0.1:" + StandInServer.PORT;
    private static final String ANALYTICS = "/braintree/analytics";

    /** The stand-in server's answer to a GET of the path. */
    public static JSONObject get(String path) {
        // Any failure, from the connection to the JSON parsing, becomes an AssertionError, so
        // callers such as keptEvents and polling lambdas need not handle checked exceptions.
        try (InputStream in = new URL(SERVER + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static JSONArray keptEvents() {
        return get(ANALYTICS).optJSONArray("events");
    }

    /** The intent that the payment library starts the service with: its authorization and configuration. */
    public static Intent serviceIntent(Context context, String authorization) throws Exception {
        // Both the API URL and the analytics URL point at the local test server, so the requests
        // sent in the test reach that server.
        JSONObject configuration = new JSONObject()
                .put("clientApiUrl", SERVER + "/braintree/")
                .put("environment", "development")
                .put("merchantId", "merchant-1")
                .put("analytics", new JSONObject().put("url", SERVER + ANALYTICS));
        return new Intent(context, AnalyticsIntentService.class)
                .putExtra("com.braintreepayments.api.internal.AnalyticsIntentService.EXTRA_AUTHORIZATION", authorization)
                .putExtra("com.braintreepayments.api.internal.AnalyticsIntentService.EXTRA_CONFIGURATION", configuration.toString());
    }

    @Test
    public void startedWithItsExtrasItSendsTheQueuedEventsToTheConfiguredUrl() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsDatabase.getInstance(context).addEvent("android.dropin.started", 1000L);
        AnalyticsDatabase.getInstance(context).addEvent("android.dropin.canceled", 2000L);
        Intent intent = serviceIntent(context, "sandbox_key_merchant");
        // resolveService returns null unless the manifest declares a service matching the intent,
        // so this check proves the service is registered and not just constructible.
        assertTrue(context.getPackageManager().resolveService(intent, 0) != null);

        // create() runs onCreate, and startCommand(0, 1) delivers the intent with no flags and
        // start id 1, as the system would.
        Robolectric.buildService(AnalyticsIntentService.class, intent).create().startCommand(0, 1);
        // The send may finish after startCommand returns, so the test polls until the server holds
        // both events before it reads them.
        waitFor(() -> keptEvents().length() == 2);
        JSONObject first = keptEvents().getJSONObject(0);
        assertEquals("android.dropin.started", first.getString("kind"));
        assertEquals("sandbox_key_merchant", first.getString("authorization"));
        // An empty pending list shows that the service removes events from the database once they
        // are sent.
        assertTrue(AnalyticsDatabase.getInstance(context).pending().isEmpty());
    }
}
