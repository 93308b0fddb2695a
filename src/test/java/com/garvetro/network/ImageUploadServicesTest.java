/*
 * Tests the two upload services, ImagePostService for one file and MultiPartFormPostService for
 * several, by calling each IntentService's onHandleIntent directly and collecting the result
 * Intents they broadcast. A receiver registered before each test appends every upload-result
 * broadcast to results, and tests wait on that list and then read its status and message extras.
 * Success is checked end to end: the uploaded bytes are fetched back from the returned URL and the
 * advert's catalogue entry is read to see the new image listed. In these assertions status 0 marks
 * success and 1 failure.
 */
package com.garvetro.network;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garvetro.application.GarvetroApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testing.ServerTest;

import static com.garvetro.activity.account.newadvert.NewAdvertActivityTest.getJson;
import static com.garvetro.activity.account.newadvert.NewAdvertActivityTest.image;
import static com.garvetro.activity.account.newadvert.NewAdvertActivityTest.logIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ImageUploadServicesTest extends ServerTest {
    /**
     * Filled by the receiver as broadcasts arrive on the main looper; upload removes the first
     * entry so each call returns its own result.
     */
    private final List<Intent> results = new ArrayList<>();
    private Context context;

    @Before
    public void listen() {
        context = GarvetroApplication.getContext();
        // Registered before every test, so a result broadcast sent during the test is not missed.
        b.q.a.a_2.a(context).a(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("com.garvetro.network.BROADCAST_UPLOAD_RESULT"));
    }

    /**
     * Builds an advert's image collection URL on the second web service base, e.g. advert 26 gives
     * the base followed by "api/v2/client/adverts/26/images".
     */
    private static String imagesUrl(int advertId) {
        return GarvetroApplication.getWebserviceUrl2() + "api/v2/client/adverts/" + advertId + "/images";
    }

    private Intent upload(int advertId, String fileName) {
        Intent intent = new Intent(context, ImagePostService.class)
                .putExtra("url", imagesUrl(advertId)).putExtra("fileName", fileName);
        // Runs the service's handler directly on the test thread instead of through a started
        // service, then runs the main looper until a result arrives.
        Robolectric.buildIntentService(ImagePostService.class, intent).create().get().onHandleIntent(intent);
        waitFor(() -> !results.isEmpty());
        // Removing the result means the next upload waits for a fresh broadcast instead of
        // returning this one.
        return results.remove(0);
    }

    @Test
    public void anImageIsPostedWithProgressShownAndTheResultBroadcast() throws Exception {
        logIn();
        File file = image("orange.png");
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, ImagePostService.class)
                .putExtra("url", imagesUrl(26)).putExtra("fileName", file.getPath());
        Robolectric.buildIntentService(ImagePostService.class, intent).create().get().onHandleIntent(intent);
        // Right after onHandleIntent returns, one notification shows the upload; once the result
        // is broadcast it has been removed.
        assertEquals(1, shadowOf(notifications).size());
        waitFor(() -> !results.isEmpty());
        assertEquals(0, results.get(0).getIntExtra("status", -1));
        assertEquals(0, shadowOf(notifications).size());
        // On success the message extra holds the server's JSON answer, whose data.attributes.url
        // names the stored image.
        String url = JsonParser.parseString(results.get(0).getStringExtra("message")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("attributes").get("url").getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        // Index 1, because the new image follows the image the advert already had.
        assertEquals(url, getJson("/api/mobile/catalogue/advert/26").getAsJsonObject("advert").getAsJsonArray("image_urls").get(1).getAsString());
    }

    @Test
    public void aMissingFileOrARefusedUploadIsBroadcastAsAFailure() throws Exception {
        logIn();
        // A path inside a freshly created empty directory cannot exist.
        Intent missing = upload(26, new File(Files.createTempDirectory("none").toFile(), "gone.png").getPath());
        assertEquals(1, missing.getIntExtra("status", -1));
        assertEquals("File(s) provided not found.", missing.getStringExtra("message"));
        // another seller's advert
        Intent refused = upload(12, image("red.png").getPath());
        assertEquals(1, refused.getIntExtra("status", -1));
        assertEquals("404 Not Found", refused.getStringExtra("message"));
        // The refused upload leaves advert 12 with its single image.
        assertEquals(1, getJson("/api/mobile/catalogue/advert/12").getAsJsonObject("advert").getAsJsonArray("image_urls").size());
    }

    @Test
    public void theMultipartServicePostsAllItsFilesInOneRequest() throws Exception {
        logIn();
        File red = image("red.png");
        File purple = image("purple.png");
        // Copied into an ArrayList because putStringArrayListExtra takes that type.
        ArrayList<String> paths = new ArrayList<>(List.of(red.getPath(), purple.getPath()));
        Intent intent = new Intent(context, MultiPartFormPostService.class).putExtra("url", imagesUrl(25))
                .putExtra("contentType", "image/png").putStringArrayListExtra("filePaths", paths);
        Robolectric.buildIntentService(MultiPartFormPostService.class, intent).create().get().onHandleIntent(intent);
        waitFor(() -> !results.isEmpty());
        assertEquals(0, results.get(0).getIntExtra("status", -1));
        JsonArray urls = getJson("/api/mobile/catalogue/advert/25").getAsJsonObject("advert").getAsJsonArray("image_urls");
        // Three images: the one already there plus the two posted, which follow in the order of
        // filePaths.
        assertEquals(3, urls.size());
        try (InputStream first = new URL(urls.get(1).getAsString()).openStream();
             InputStream second = new URL(urls.get(2).getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(red.toPath()), first.readAllBytes());
            assertArrayEquals(Files.readAllBytes(purple.toPath()), second.readAllBytes());
        }
    }
}
