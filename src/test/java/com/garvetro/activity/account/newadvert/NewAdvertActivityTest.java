/*
 * Drives the new-advert wizard end to end under Robolectric against the local test server. A
 * signed-in user opens the wizard from the home drawer, fills step one's form and images, chooses
 * options in step two, and publishes or pays in step three. Some helpers imitate a user with taps,
 * list picks, key-by-key typing and the image picker round trip. Others read the server over HTTP
 * or straight from its private store. Each test logs in first, and most open the wizard through
 * openFromDrawer, which waits for the form's brand and category data before any field is touched.
 */
package com.garvetro.activity.account.newadvert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.advert.listing.checkout.CreateAdvertFragment;
import app.advert.listing.checkout.FeaturedUpgradeFragment;
import app.advert.listing.checkout.StepTwoFragment;
import app.account.MyAdsFragment;
import app.session.SessionManager;

import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.activity.account.AccountActivity;
import com.garvetro.activity.browse.ProductDetailActivity;
import com.garvetro.activity.home.HomeActivity;
import com.garvetro.appsapi.AdvertMappers;
import com.garvetro.appsapi.mobile.AccountAdvert;
import com.garvetro.network.ImagePostService;
import com.garvetro.ui.views.MaterialSpinner;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdanor.R;
import com.sangcomz.fishbun.ui.album.AlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import testing.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewAdvertActivityTest extends ServerTest {

    /** Signs anna in through the session, as the login screen does, and waits for her profile. */
    public static void logIn() {
        // The session is a shared singleton, so these credentials stay set for the rest of the
        // test.
        SessionManager.instance.username = "anna";
        SessionManager.instance.password = "secret1";
        SessionManager.instance.login();
        // The wait ends only once a user object exists and that user may place adverts, so the
        // wizard sees an account it can save for.
        waitFor(() -> SessionManager.instance.user != null && SessionManager.instance.user.canPlaceAdverts());
    }

    /** The stand-in server's store, to see what the server holds. */
    public static JsonObject store() throws Exception {
        // store is a private field, so it is read through reflection on the running instance that
        // start() returns. Field.get hands back the field's own object, so later reads through it
        // show the server's later changes.
        Field field = StandInServer.class.getDeclaredField("store");
        field.setAccessible(true);
        return (JsonObject) field.get(StandInServer.start());
    }

    public static JsonObject getJson(String path) throws IOException {
        try (InputStream in = new URL("http://127.0.0.1:" + StandInServer.PORT + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A finger tap: the pickers open on the touch listener, at the laid-out field's left. */
    static void tap(View view) {
        // Idling the main looper first runs pending layout and posted work, so the field is laid
        // out before the touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // A down and then an up at (2, 2), near the field's top-left corner, with both event times
        // 0. performClick would not reach a listener that watches only touches.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 2, 0));
    }

    /** Picks the row with that text in the open list dialog. */
    static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Rows are matched on the adapter item's toString, and the first exact match wins.
        // performItemClick passes the row index as both the position and the id, with no row view.
        ListView list = dialog.findViewById(R.id.select_dialog_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(text)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A missing row fails the test here rather than leaving the dialog open.
        throw new AssertionError("no row " + text);
    }

    /** Types the text key by key, through the field's input filters. */
    static void type(EditText field, String text) {
        // Clearing first makes the result independent of what the field held before. An empty text
        // leaves the field empty, which is how fill leaves the title blank.
        field.setText("");
        for (char c : text.toCharArray()) {
            // Each one-character append goes through the Editable's input filters on its own, so a
            // filter sees the text grow as it would under a keyboard.
            field.getText().append(String.valueOf(c));
        }
    }

    static NewAdvertActivity openFromDrawer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Selecting the drawer item only records an activity start in the shadow. The test takes
        // that intent, checks its target and builds the wizard from it by hand.
        home.onNavigationItemSelected(new RoboMenuItem(R.id.menu_new_advert));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(NewAdvertActivity.class.getName(), started.getComponent().getClassName());
        NewAdvertActivity activity = Robolectric.buildActivity(NewAdvertActivity.class, started).setup().get();
        CreateAdvertFragment form = (CreateAdvertFragment) activity.pagerAdapter.getFragment(0);
        // Fields are filled only after both the brand and the category lists have arrived, since
        // the pickers list their rows from them.
        waitFor(() -> form.brandsResponse != null && form.categoriesResponse != null);
        return activity;
    }

    /** Fills step one, all but the images, and the title only when one is given. */
    static CreateAdvertFragment fill(NewAdvertActivity activity, String title) {
        // Step one's form is page 0 of the pager adapter.
        CreateAdvertFragment form = (CreateAdvertFragment) activity.pagerAdapter.getFragment(0);
        tap(form.categoryAutoComplete);
        pick("Bikes");
        // The level-1 category input is fetched only after "Bikes" is picked at the top level, so
        // it is the input for that choice.
        tap(form.getCategoryInput(1));
        pick("Road bikes");
        tap(form.brandAutoComplete);
        pick("Velo");
        form.conditionSpinner.setSelection(1);
        form.yearSpinner.setSelection(3);
        // An extra third decimal digit is typed on purpose: the price filter keeps it out, and the
        // test expects 1250.50.
        type(form.priceInput, "1250.509");
        type(form.titleInput, title);
        type(form.descriptionInput, "Touring frame, racks fitted");
        type(form.specificationInput, "Steel, 54 cm");
        return form;
    }

    /** Opens the picker from the form; the picker stand-in hands back the files. */
    static void pickImages(NewAdvertActivity activity, File... files) {
        // The picker hands back the static images list. Clearing it first keeps files from an
        // earlier call or test out of this pick.
        AlbumActivity.images.clear();
        AlbumActivity.images.addAll(Arrays.asList(files));
        activity.findViewById(R.id.imgViewContainer).performClick();
        // Clicking the image container starts the picker for a result, and the shadow records that
        // request. The test then builds the picker from the same intent and passes its result code
        // and data back through receiveResult, as the system would on return.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity album = Robolectric.buildActivity(AlbumActivity.class, request.intent).setup().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    public static File image(String name) throws IOException {
        // Each call makes a fresh temporary directory, so asking twice for the same name never
        // meets an existing file, which Files.copy would refuse.
        File file = new File(Files.createTempDirectory("picked").toFile(), name);
        // The resource path is relative to the package of the StandInServer class.
        try (InputStream in = StandInServer.class.getResourceAsStream("images/" + name)) {
            Files.copy(in, file.toPath());
        }
        return file;
    }

    @Test
    public void aNewAdvertGoesThroughTheThreeStepsWithItsImages() throws Exception {
        logIn();
        NewAdvertActivity activity = openFromDrawer();
        CreateAdvertFragment form = fill(activity, "Steel tourer");
        assertEquals("1250.50", form.priceInput.getText().toString());
        File red = image("red.png");
        File teal = image("teal.png");
        pickImages(activity, red, teal);
        assertEquals("2", ((TextView) activity.findViewById(R.id.count)).getText().toString());
        // Clicking the pager opens a grid screen of the picked images, and two cells there mean
        // both files reached it.
        activity.findViewById(R.id.pager).performClick();
        Intent grid = shadowOf(activity).getNextStartedActivity();
        RecyclerView cells = Robolectric.buildActivity(GenericDetailActivity.class, grid).setup().get().findViewById(R.id.recyclerview);
        // Cells appear only once the grid's adapter has laid them out, so the count is polled
        // rather than read once.
        waitFor(() -> cells.getChildCount() == 2);

        activity.findViewById(R.id.btnNext).performClick();
        StepTwoFragment options = (StepTwoFragment) activity.pagerAdapter.getFragment(1);
        // The advert must be on the server once page 1 shows, since its id is read next and
        // fetched from the server.
        waitFor(() -> activity.viewPager.getCurrentItem() == 1 && options.optionsContainer.getChildCount() > 0);
        long id = activity.advertId;
        JsonObject saved = getJson("/api/mobile/catalogue/advert/" + id).getAsJsonObject("advert");
        assertEquals("Steel tourer", saved.get("title").getAsString());
        assertEquals("Anna's Garage", saved.get("seller_name").getAsString());
        // The saved price is the filtered 1250.50, compared with zero tolerance.
        assertEquals(1250.50, saved.get("price").getAsDouble(), 0);
        MaterialSpinner frameSize = (MaterialSpinner) options.optionsContainer.getChildAt(0);
        assertEquals("Frame size", frameSize.getHint());
        assertEquals(4, frameSize.getCount());

        // back goes to the previous step, and forward again keeps the saved advert
        activity.onBackPressed();
        assertEquals(0, activity.viewPager.getCurrentItem());
        activity.findViewById(R.id.btnNext).performClick();
        waitFor(() -> activity.viewPager.getCurrentItem() == 1);
        assertEquals(id, activity.advertId);

        // The chosen frame-size position ends up as the variant option checked further down.
        frameSize.setSelection(2);
        options.submitButton.performClick();
        waitFor(() -> activity.viewPager.getCurrentItem() == 2);
        List<Intent> uploads = new ArrayList<>();
        // Each image upload is started as a service, and Robolectric only records such starts. The
        // loop drains every recorded start and runs onHandleIntent directly on the test thread.
        for (Intent upload; (upload = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            uploads.add(upload);
            Robolectric.buildIntentService(ImagePostService.class, upload).create().get().onHandleIntent(upload);
        }
        // One upload for each picked image.
        assertEquals(2, uploads.size());
        // The server's image list may fill after the uploads return, so its size is polled.
        // IOException is wrapped because the lambda cannot throw it.
        waitFor(() -> {
            try {
                return getJson("/api/mobile/catalogue/advert/" + id).getAsJsonObject("advert").getAsJsonArray("image_urls").size() == 2;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        saved = getJson("/api/mobile/catalogue/advert/" + id).getAsJsonObject("advert");
        // the two uploads may finish in either order
        List<String> received = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each URL is fetched and its bytes are turned into a printable string, so the two
            // lists can be compared with containsAll in any order.
            try (InputStream in = new URL(saved.getAsJsonArray("image_urls").get(i).getAsString()).openStream()) {
                received.add(Arrays.toString(in.readAllBytes()));
            }
        }
        assertTrue(received.containsAll(List.of(Arrays.toString(Files.readAllBytes(red.toPath())), Arrays.toString(Files.readAllBytes(teal.toPath())))));
        JsonObject variant = saved.getAsJsonArray("variants").get(0).getAsJsonObject();
        assertEquals("54 cm", variant.getAsJsonArray("option_values").get(0).getAsJsonObject().get("name").getAsString());

        // listed: in the feed and on its product page
        boolean listed = false;
        for (JsonElement advert : getJson("/api/mobile/catalogue?query=tourer").getAsJsonArray("adverts")) {
            // |= keeps listed true once any advert in the search result has this id.
            listed |= advert.getAsJsonObject().get("id").getAsLong() == id;
        }
        assertTrue(listed);

        // nothing owed: the "no invoice" message ends the wizard
        FeaturedUpgradeFragment publish = (FeaturedUpgradeFragment) activity.pagerAdapter.getFragment(2);
        publish.getView().findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> message().equals("Your ad has been submitted"));
        // button1 is the dialog's positive button, and idling the looper lets its click handler
        // run and finish the wizard.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // in My ads, whose card opens its product page
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, new Intent(activity, AccountActivity.class)
                .putExtra("AccountActivity.showTabTag", AccountActivity.AccountTab.MY_ADS.name())).setup().get();
        MyAdsFragment ads = (MyAdsFragment) account.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof MyAdsFragment).findFirst().get();
        // The user's list holds three adverts, and the new one is last, at index 2.
        waitFor(() -> ads.recyclerView.getChildCount() == 3);
        View card = ads.recyclerView.getChildAt(2);
        assertEquals("Steel tourer", ((TextView) card.findViewById(R.id.lblItemName)).getText().toString());
        assertEquals(": 0", ((TextView) card.findViewById(R.id.lblViews)).getText().toString());
        while (shadowOf(account).getNextStartedActivity() != null) {
            // the screens started before
        }
        // With the earlier starts drained, the next recorded start is the one from this click.
        card.performClick();
        Activity page = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.lblItemName);
        // The product page fills in its name after loading the advert, so the title is polled.
        waitFor(() -> name.getText().toString().equals("Steel tourer"));
    }

    @Test
    public void theFieldChecksStopTheFormInTheirOrderAndSendNothing() throws Exception {
        logIn();
        NewAdvertActivity activity = openFromDrawer();
        CreateAdvertFragment form = (CreateAdvertFragment) activity.pagerAdapter.getFragment(0);
        // The advert count before any attempt, used afterwards to prove that no check sent
        // anything.
        int adverts = store().getAsJsonArray("adverts").size();
        // Next on an empty form stops at the first check, the category.
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("Please choose a category", form.categoryAutoComplete.getError().toString());

        // Filling with an empty title and one image clears the category error, so the next check
        // to fail is the title.
        fill(activity, "");
        pickImages(activity, image("red.png"));
        activity.findViewById(R.id.btnNext).performClick();
        assertNull(form.categoryAutoComplete.getError());
        assertEquals("Please enter a title", form.titleLayout.getError().toString());
        // Idling lets any posted page change run, so staying on page 0 is a real result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(adverts, store().getAsJsonArray("adverts").size());
    }

    @Test
    public void aPickedContentLinkThatNoProviderAnswersIsKeptAsItIs() throws Exception {
        logIn();
        NewAdvertActivity activity = openFromDrawer();
        CreateAdvertFragment form = (CreateAdvertFragment) activity.pagerAdapter.getFragment(0);
        // The picker is opened for real, but its result comes from the test: a content link that
        // no provider in the test answers.
        activity.findViewById(R.id.imgViewContainer).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/999");
        // intent_path carries the picked links as an ArrayList of Uri parcelables.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("intent_path", new ArrayList<>(List.of(picked))));
        assertEquals(List.of(picked.toString()), form.imagePaths);
    }

    @Test
    public void editingAnOwnAdvertLoadsItsFieldsAndSavesAChangedPrice() throws Exception {
        logIn();
        // My ads opens the product page with the advert and an edit intent, as AdClickListener does
        AccountAdvert own = AdvertMappers.getGson().fromJson(getJson("/api/mobile/catalogue/advert/26").get("advert"), AccountAdvert.class);
        // The edit intent targets the wizard by class name in the app package and carries the
        // advert id, the featured flag and the image URLs.
        Intent edit = new Intent().setClassName("com.ixdanor", NewAdvertActivity.class.getName())
                .putExtra("garvetro.advertID", own.getId()).putExtra("isFeatured", own.isFeatured())
                .putExtra("imagePaths", own.getImageUrls());
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, new Intent()
                .putExtra("garvetro.advertID", own.getId()).putExtra("accountMyAd", own)
                .putExtra("garvetro.nextActivityIntent", edit)).setup().get();
        // clickMenuItem returns true when the edit item was found and handled, and the page then
        // starts the edit intent it was given.
        assertTrue(shadowOf(page).clickMenuItem(R.id.btn_edit));
        NewAdvertActivity activity = Robolectric.buildActivity(NewAdvertActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        CreateAdvertFragment form = (CreateAdvertFragment) activity.pagerAdapter.getFragment(0);
        // The form is ready only when the advert's document, the category list and the level-1
        // category input all exist, since the fields are filled from them.
        waitFor(() -> form.advertDocument != null && form.categoriesResponse != null && form.getCategoryInput(1) != null);
        assertEquals("Edit item", activity.getSupportActionBar().f());
        assertEquals("Spare wheel", form.titleInput.getText().toString());
        assertEquals("80", form.priceInput.getText().toString());
        assertEquals("Rimline", form.brandAutoComplete.getText().toString());
        assertEquals("Parts", form.categoryAutoComplete.getText().toString());
        assertEquals("Wheels", form.getCategoryInput(1).getText().toString());
        assertEquals("Used", form.conditionSpinner.getSelectedItem());
        assertEquals(Arrays.asList("http://127.0.0.1:18480/images/blue.png"), form.imagePaths);

        // The price is retyped through the filters and the year is changed before Next saves.
        type(form.priceInput, "72.5");
        form.yearSpinner.setSelection(1);
        activity.findViewById(R.id.btnNext).performClick();
        waitFor(() -> activity.viewPager.getCurrentItem() == 1);
        JsonObject saved = getJson("/api/mobile/catalogue/advert/26").getAsJsonObject("advert");
        assertEquals(72.5, saved.get("price").getAsDouble(), 0);
        assertEquals("Spare wheel", saved.get("title").getAsString());
        // The id stays 26, so the save updated this advert rather than adding one.
        assertEquals(26, activity.advertId);
    }

    @Test
    public void stepThreeBillsTheFeaturedUpgradeAndFinishesWhenNothingIsOwed() throws Exception {
        logIn();
        NewAdvertActivity activity = openFromDrawer();
        fill(activity, "Commuter");
        pickImages(activity, image("red.png"));
        activity.findViewById(R.id.btnNext).performClick();
        StepTwoFragment options = (StepTwoFragment) activity.pagerAdapter.getFragment(1);
        waitFor(() -> options.optionsContainer.getChildCount() > 0);
        ((MaterialSpinner) options.optionsContainer.getChildAt(0)).setSelection(1);
        options.submitButton.performClick();
        waitFor(() -> activity.viewPager.getCurrentItem() == 2);
        FeaturedUpgradeFragment publish = (FeaturedUpgradeFragment) activity.pagerAdapter.getFragment(2);

        // Choosing the featured upgrade is what makes step three bill before it finishes.
        publish.featuredCheckBox.setChecked(true);
        publish.getView().findViewById(R.id.btnSubmit).performClick();
        // The billing list holds this advert's new unpaid bill, so a client token opens the Drop-in.
        ShadowActivity.IntentForResult payment = dropInStarted(activity);
        assertTrue(publish.isFeatured);
        // The payment request carries the amount as display text.
        assertEquals("$19.95", payment.intent.getStringExtra("com.braintreepayments.api.dropin.EXTRA_AMOUNT"));
        JsonArray bills = store().getAsJsonArray("bills");
        // The newest bill is last in the store list. It is the live object, so the statuses read
        // from it later show the server's updates.
        JsonObject bill = bills.get(bills.size() - 1).getAsJsonObject();
        assertEquals(activity.advertId, bill.get("advert_id").getAsLong());
        assertEquals(1, bill.get("user_id").getAsInt());
        assertEquals(Arrays.asList(bill.get("id").getAsLong()), publish.unpaidBillIds);
        // The payment screen is built from the request, and whatever result it set is passed back
        // unchanged; the wizard treats that result as a cancel.
        Activity dropIn = Robolectric.buildActivity(DropInActivity.class, payment.intent).setup().get();
        shadowOf(activity).receiveResult(payment.intent, shadowOf(dropIn).getResultCode(), shadowOf(dropIn).getResultIntent());
        assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast());
        // After a cancel the loading dialog field is cleared and the bill stays unpaid.
        assertNull(publish.loadingDialog);
        assertEquals("unpaid", bill.get("status").getAsString());

        // Publishing again asks again; a paid answer, given by the test alone, settles the bill.
        publish.getView().findViewById(R.id.btnSubmit).performClick();
        payment = dropInStarted(activity);
        // RESULT_OK with a result that holds a nonce is what the wizard treats as paid.
        shadowOf(activity).receiveResult(payment.intent, Activity.RESULT_OK, new Intent().putExtra(
                "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT", new DropInResult(new PaymentMethodNonce("fake-valid-nonce"))));
        waitFor(() -> message().equals("The item has been paid"));
        assertEquals("paid", bill.get("status").getAsString());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The message of the dialog on top, or "". */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that exists but is no longer showing counts as none, so the text of a dismissed
        // dialog cannot satisfy a wait.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Waits for the wizard to open the Drop-in screen and takes its request. */
    static ShadowActivity.IntentForResult dropInStarted(Activity activity) {
        waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
            // Any other activity started for a result is taken off the queue on each poll. With a
            // picker and then the payment screen queued, the first poll drops the picker and the
            // next one sees the payment screen.
            if (next != null && !next.intent.getComponent().getClassName().equals(DropInActivity.class.getName())) {
                shadowOf(activity).getNextStartedActivityForResult();
            }
            return next != null && next.intent.getComponent().getClassName().equals(DropInActivity.class.getName());
        });
        // The wait only peeked at the payment request, so it is taken here.
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
