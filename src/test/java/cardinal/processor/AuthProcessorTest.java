/*
 * Runs the 3-D Secure authentication processor against a local merchant server: init with a JWT
 * the server issues, look up a transaction, and continue it with the Base64 payload the lookup
 * returns. A valid continue starts a challenge screen from the checkout activity, and its outcome
 * comes back through the callback into lists that the tests index in order. The processor is a
 * singleton: each test clears its instance first, and its state field is read directly. The order
 * of calls matters: init must finish with a session before continue is called, and the state after
 * a continue decides whether the next transaction is accepted.
 */
package cardinal.processor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceRequest;

import app.config.ChallengeResult;
import app.config.ResultStatus;
import app.config.SdkConfig;
import app.jwt.JwtDecoder;
import app.validator.ChallengeValidator;
import c.g.c.a.model.ChallengeResponse;
import sdk.client.session.SessionHandler;

import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeHTMLView;
import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeNativeView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import testing.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthProcessorTest extends ServerTest {
    /**
     * Every merchant call is a POST to this base plus a path such as "session" or "lookup".
     */
    private static final String MERCHANT = "http://127.0.0.1:" + StandInServer.PORT + "/threeds/merchant/";

    /**
     * The host the processor starts challenge screens from; its shadow shows which screen was
     * started.
     */
    private final Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Callback results, in the order they arrive; serverJwts is filled at the same time, so equal
     * indexes belong to the same result.
     */
    private final List<ChallengeResult> results = new ArrayList<>();
    private final List<String> serverJwts = new ArrayList<>();
    /**
     * A failed init is reported through onValidated, which is collected here.
     */
    private final List<ChallengeResult> initErrors = new ArrayList<>();
    private String session;

    @Before
    public void newProcessor() {
        // Clearing the instance makes getInstance build a new processor for each test.
        AuthProcessor.instance = null;
    }

    private void init(String jwt) {
        SdkConfig config = new SdkConfig();
        config.sslEnabled = true;
        AuthProcessor.getInstance().configure(RuntimeEnvironment.getApplication(), config);
        AuthProcessor.getInstance().init(jwt, new SessionHandler.InitListener() {
            @Override
            public void onSetupCompleted(String consumerSessionId) {
                session = consumerSessionId;
            }

            @Override
            public void onValidated(ChallengeResult result, String serverJwt) {
                initErrors.add(result);
            }
        });
        // Init ends either with a session id or with an error, so the wait holds until one of the
        // two arrives.
        waitFor(() -> session != null || !initErrors.isEmpty());
    }

    private void startSession() throws Exception {
        init(post("session", new JSONObject().put("OrderNumber", "o-1")).getString("jwt"));
    }

    private void continueWith(String transactionId, String payload) {
        AuthProcessor.getInstance().continueTransaction(transactionId, payload, checkout, (context, result, serverJwt) -> {
            results.add(result);
            serverJwts.add(serverJwt);
        });
    }

    /** Looks up a transaction, checks its challenge data and continues it: the screen's intent. */
    private Intent continueLookup(JSONObject lookupBody) throws Exception {
        // The lookup needs the session id from init, so startSession must have run first.
        JSONObject lookup = post("lookup", lookupBody.put("ConsumerSessionId", session));
        String data = new String(Base64.decode(lookup.getString("Payload"), Base64.DEFAULT), StandardCharsets.UTF_8);
        // The payload is checked as challenge data before continuing, so a bad fixture fails here
        // and not on the screen.
        assertTrue(ChallengeValidator.validateChallengeResponse(new ChallengeResponse(data)).valid);
        continueWith(lookup.getString("TransactionId"), lookup.getString("Payload"));
        // The challenge screen is started for a result, so the wait uses peek and only then takes
        // the intent.
        waitFor(() -> shadowOf(checkout).peekNextStartedActivityForResult() != null);
        return shadowOf(checkout).getNextStartedActivityForResult().intent;
    }

    private ChallengeNativeView openChallenge() throws Exception {
        return Robolectric.buildActivity(ChallengeNativeView.class, continueLookup(new JSONObject())).setup().get();
    }

    private static String base64(String text) {
        // NO_WRAP keeps line breaks out of the encoded text.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Test
    public void theRightCodeIsValidatedAndAWrongCodeEndsFailed() throws Exception {
        startSession();
        ChallengeNativeView screen = openChallenge();
        assertEquals("Enter the code sent to your phone ending in 22.", screen.s.challengeInfoText);
        screen.i.setText("1234");
        screen.k.performClick();
        waitFor(() -> results.size() == 1);
        assertEquals(ResultStatus.SUCCESS, results.get(0).status);
        assertTrue(results.get(0).validated);
        // The server JWT carries the session id from init, which shows that the result belongs to
        // this session.
        assertTrue(JwtDecoder.decodePayload(serverJwts.get(0)).contains("\"ConsumerSessionId\":\"" + session + "\""));
        assertTrue(screen.isFinishing());

        // A second challenge in the same session is accepted after a validated one.
        screen = openChallenge();
        screen.i.setText("9999");
        screen.k.performClick();
        waitFor(() -> results.size() == 2);
        assertEquals(ResultStatus.FAILURE, results.get(1).status);
        assertFalse(results.get(1).validated);
        // After the failure the state stays Validated.
        assertEquals(ProcessorState.Validated, AuthProcessor.state);
    }

    @Test
    public void aNewCodeIsANextStepOnTheSameScreenAndCancelEndsCancelled() throws Exception {
        startSession();
        ChallengeNativeView screen = openChallenge();
        screen.j.performClick();
        assertFalse(screen.k.isEnabled());
        waitFor(() -> screen.k.isEnabled());
        assertEquals("A new code was sent to your phone ending in 22.", screen.s.challengeInfoText);
        assertEquals("001", screen.s.acsCounterAtoS);
        // Asking for a new code gives no result; it stays a step on the same screen until back
        // ends it with CANCEL.
        assertTrue(results.isEmpty());
        screen.onBackPressed();
        waitFor(() -> results.size() == 1);
        assertEquals(ResultStatus.CANCEL, results.get(0).status);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anHtmlChallengeSendsTheCodeOfItsForm() throws Exception {
        startSession();
        Intent intent = continueLookup(new JSONObject().put("ChallengeType", "html"));
        ChallengeHTMLView screen = Robolectric.buildActivity(ChallengeHTMLView.class, intent).setup().get();
        assertTrue(shadowOf(screen.f).getLastLoadDataWithBaseURL().data.contains("<input name=\"code\">"));
        // Looks like the challenge form's GET submission with code=1234, so the client sees the
        // code just as the form sends it.
        WebResourceRequest submit = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://emv3ds/challenge?code=1234");
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
        // True means the client handles the URL itself rather than letting the WebView load it.
        assertTrue(shadowOf(screen.f).getWebViewClient().shouldOverrideUrlLoading(screen.f, submit));
        assertEquals(View.VISIBLE, screen.g.getVisibility());
        waitFor(() -> results.size() == 1);
        assertEquals(ResultStatus.SUCCESS, results.get(0).status);
    }

    @Test
    public void badInitAndContinueInputEndInErrors() throws Exception {
        continueWith("t-1", base64("{}"));
        // Continuing before any init does nothing: the state stays New and no result is reported.
        assertEquals(ProcessorState.New, AuthProcessor.state);
        assertTrue(results.isEmpty());

        init("not.a.jwt");
        // A malformed JWT is reported through the init listener with error 1010.
        assertEquals(1010, initErrors.remove(0).errorNumber);

        startSession();
        continueWith("t-1", "");
        continueWith("t-1", base64("not json"));
        continueWith("t-1", "A");
        continueWith("t-1", base64("{\"acsUiType\":\"01\",\"continuePayload\":\"Y\",\"acsEnabled\":\"N\"}"));
        // the state is Continue now, so a next transaction is refused
        continueWith("t-2", base64("{\"acsUiType\":\"01\",\"continuePayload\":\"C\",\"acsEnabled\":\"N\"}"));
        // These assertions follow without waiting, so each of these errors is reported before its
        // continue call returns, one result for each call in order.
        assertEquals(10604, results.get(0).errorNumber);
        assertEquals(10605, results.get(1).errorNumber);
        assertEquals(10605, results.get(2).errorNumber);
        assertEquals(10611, results.get(3).errorNumber);
        assertEquals(10601, results.get(4).errorNumber);
        assertEquals(ResultStatus.ERROR, results.get(4).status);
        // None of these inputs start a challenge screen.
        assertTrue(shadowOf(checkout).peekNextStartedActivityForResult() == null);
    }

    @Test
    public void aChallengeWhoseAccessControlServerIsOffEndsInAnErrorAndOpensNoScreen() throws Exception {
        startSession();
        continueWith("t-1", base64("{\"acsUiType\":\"01\",\"continuePayload\":\"C\",\"acsEnabled\":\"N\"}"));
        // Even the first transaction gets error 10612 when the payload has acsEnabled "N" with
        // continuePayload "C".
        assertEquals(10612, results.get(0).errorNumber);
        assertTrue(shadowOf(checkout).peekNextStartedActivityForResult() == null);
    }

    @Test
    public void aSecondInitAfterAFailedOneStillSetsUp() throws Exception {
        init("not.a.jwt");
        assertEquals(1010, initErrors.remove(0).errorNumber);
        // A failed init leaves the state at InitStarted, not New.
        assertEquals(ProcessorState.InitStarted, AuthProcessor.state);
        // The listener kept in callback from the first init receives this result, so the session
        // and error fields of this test see it.
        AuthProcessor.getInstance().init(post("session", new JSONObject().put("OrderNumber", "o-1")).getString("jwt"), AuthProcessor.getInstance().callback);
        waitFor(() -> session != null || !initErrors.isEmpty());
        // The retry with a valid JWT reports no error.
        assertTrue(initErrors.isEmpty());
    }

    /** Posts to the stand-in merchant server, as the payment flow that calls the processor does. */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(MERCHANT + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The body is sent as UTF-8 JSON, and the response body is parsed as one JSON object.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
