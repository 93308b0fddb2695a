/*
 * Drives a card-authentication flow and an analytics upload end to end under Robolectric, with a
 * bare Activity as the checkout screen. run configures and inits the shared AuthProcessor, waits
 * for the consumer session id from the init listener, then calls challenge twice on that session
 * and ends with analytics. challenge looks up a transaction, validates its decoded payload,
 * continues the transaction so the processor starts the challenge screen from the checkout
 * Activity, builds that screen from the recorded Intent, enters the code and waits for the result
 * callback. Callbacks hand their values to the test thread through small arrays, which are read
 * once ServerTest.waitFor has run the main looper long enough.
 */
package launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import app.config.ChallengeResult;
import app.config.SdkConfig;
import app.jwt.JwtDecoder;
import app.validator.ChallengeValidator;
import c.g.c.a.model.ChallengeResponse;
import c.g.c.a.model.ErrorCollector;
import cardinal.processor.AuthProcessor;
import sdk.client.session.SessionHandler;

import com.braintreepayments.api.internal.AnalyticsDatabase;
import com.braintreepayments.api.internal.AnalyticsIntentService;
import com.braintreepayments.api.internal.AnalyticsIntentServiceTest;
import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeNativeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import cardinal.processor.AuthProcessorTest;

import standin.StandInServer;

import testing.ServerTest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The 3-D Secure and analytics example: does the caller's part of a payment flow against the
 * stand-in step-up server. It gets a session JWT from the merchant side, configures and inits AuthProcessor,
 * looks up a transaction, checks its challenge data with ChallengeValidator, continues the
 * transaction, opens the challenge screen, enters a code (-Dcode=..., the seed's 1234 when not
 * given), prints the result and the decoded server JWT (JwtDecoder); then a second transaction
 * with a wrong code, which ends failed. The first screen is written to target/challenge.png.
 * Then it does the payment library's part for Braintree's analytics: queues events, starts
 * AnalyticsIntentService with the client token and a configuration whose analytics URL is the
 * stand-in's, runs the started service as the host does and prints the events the server kept.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class ChallengeExample {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void run() throws Exception {
        // A bare Activity serves as the caller that continueTransaction starts the challenge
        // screen from.
        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        String[] session = new String[1];
        AuthProcessor processor = AuthProcessor.getInstance();
        SdkConfig config = new SdkConfig();
        config.sslEnabled = true;
        processor.configure(RuntimeEnvironment.getApplication(), config);
        // The session JWT comes from a POST to the server's session endpoint with an order number
        // and amount; init then reports the consumer session id through onSetupCompleted.
        processor.init(AuthProcessorTest.post("session", new JSONObject().put("OrderNumber", "order-1").put("Amount", 12000)).getString("jwt"),
                new SessionHandler.InitListener() {
                    @Override
                    public void onSetupCompleted(String consumerSessionId) {
                        session[0] = consumerSessionId;
                    }

                    @Override
                    public void onValidated(ChallengeResult result, String serverJwt) {
                        // If init fails, session stays null and the wait below fails after its ten
                        // seconds.
                        System.out.println("== init failed: " + result);
                    }
                });
        ServerTest.waitFor(() -> session[0] != null);
        System.out.println("== setup completed, consumer session " + session[0]);
        // Both challenges reuse the one consumer session, and each looks up a transaction of its
        // own.
        challenge(checkout, session[0], System.getProperty("code", "1234"), true);
        challenge(checkout, session[0], "0000", false);
        analytics();
    }

    private static void analytics() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Three events are queued in the local analytics database before the service starts, so it
        // has something to send; the wait below expects the server to keep exactly these three.
        for (String kind : new String[] {"android.threedsecure.started", "android.threedsecure.challenge.shown", "android.threedsecure.completed"}) {
            AnalyticsDatabase.getInstance(context).addEvent(kind, System.currentTimeMillis());
        }
        String clientToken = AnalyticsIntentServiceTest.get("/api/mobile/user/client_token").getString("client_token");
        // Under Robolectric startService only records the Intent; the service is built and given
        // the command by hand below.
        context.startService(AnalyticsIntentServiceTest.serviceIntent(context, clientToken));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Calls onStartCommand with no flags and start id 1, as the system does for a first start.
        Robolectric.buildService(AnalyticsIntentService.class, started).create().startCommand(0, 1);
        ServerTest.waitFor(() -> AnalyticsIntentServiceTest.keptEvents().length() == 3);
        JSONArray kept = AnalyticsIntentServiceTest.keptEvents();
        System.out.println("== analytics: the server kept " + kept.length() + " events:");
        for (int i = 0; i < kept.length(); i++) {
            System.out.println("  " + kept.getJSONObject(i).getString("kind"));
        }
    }

    private static void challenge(Activity checkout, String session, String code, boolean picture) throws Exception {
        JSONObject lookup = AuthProcessorTest.post("lookup", new JSONObject().put("ConsumerSessionId", session));
        String payload = lookup.getString("Payload");
        ErrorCollector check = ChallengeValidator.validateChallengeResponse(
                new ChallengeResponse(new String(Base64.decode(payload, Base64.DEFAULT), StandardCharsets.UTF_8)));
        System.out.println("== transaction " + lookup.getString("TransactionId") + ", challenge data "
                + (check.valid ? "valid" : "invalid: " + check.getMessages()));
        // outcome[0] holds the result and outcome[1] the server JWT; the JWT is stored first, so
        // it is already set when the wait on outcome[0] ends.
        Object[] outcome = new Object[2];
        AuthProcessor.getInstance().continueTransaction(lookup.getString("TransactionId"), payload, checkout,
                (context, result, serverJwt) -> {
                    outcome[1] = serverJwt;
                    outcome[0] = result;
                });
        // continueTransaction starts the challenge screen for a result from checkout; the wait
        // runs the main looper until that start is recorded.
        ServerTest.waitFor(() -> shadowOf(checkout).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(checkout).getNextStartedActivityForResult().intent;
        // Robolectric does not launch the recorded Activity, so the screen is built from its
        // Intent here.
        ChallengeNativeView screen = Robolectric.buildActivity(ChallengeNativeView.class, intent).setup().get();
        System.out.println("== challenge screen:");
        AppLauncher.printText(screen.getWindow().getDecorView());
        if (picture) {
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File("target/challenge.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("== entering " + code);
        screen.i.setText(code);
        screen.k.performClick();
        // The processor's callback stores the result for the entered code; until then the main
        // looper is run.
        ServerTest.waitFor(() -> outcome[0] != null);
        System.out.println("== result: " + outcome[0] + (screen.isFinishing() ? ", screen closed" : ""));
        // JwtDecoder.decodePayload is given only a non-empty token.
        if (outcome[1] != null && !outcome[1].toString().isEmpty()) {
            System.out.println("== server JWT payload: " + JwtDecoder.decodePayload((String) outcome[1]));
        }
    }
}
