/*
 * Exercises the product page and the screens around it against the local server: links routed
 * through DeeplinkActivity, the image pager and fullscreen viewer, the cart button, unknown ids,
 * wishlist hearts on cards and on the page, call and map intents, the seller e-mail form, and
 * links to the shop or blog. Helpers chain screens as Android would, building whichever activity a
 * captured intent names. Server state is read back either through the catalogue API or by
 * reflection into the server's store, so each test checks what the user sees as well as what the
 * server kept.
 */
package app.filter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.session.SessionManager;

import com.garvetro.activity.FullscreenImageActivity;
import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.activity.blog.BlogActivity;
import com.garvetro.activity.browse.ProductDetailActivity;
import com.garvetro.activity.browse.ShopActivity;
import com.garvetro.activity.home.DeeplinkActivity;
import com.garvetro.activity.home.HomeActivity;
import com.garvetro.application.GarvetroApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.material.textfield.TextInputLayout;
import com.ixdanor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testing.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductPageTest extends ServerTest {
    /**
     * Links, image addresses and API calls in these tests are compared against this base address.
     */
    private static final String SERVER = "http://127.0.0.1:18480";

    private static Context app() {
        return GarvetroApplication.instance;
    }

    /** Starts the Activity that the intent names, as the host would. */
    private static Activity start(Intent intent) {
        try {
            // Resolves the named component class and requires it to be an Activity subclass; a
            // missing class fails the test as an AssertionError instead of a checked exception.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows a web link through DeeplinkActivity to the screen it forwards to. */
    private static Intent follow(String path) {
        Activity deeplink = Robolectric.buildActivity(DeeplinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(SERVER + path))).setup().get();
        // The deep link screen must finish during setup, and the intent it started is the screen
        // the link forwards to.
        assertTrue(deeplink.isFinishing());
        return shadowOf(deeplink).getNextStartedActivity();
    }

    private static ProductDetailFragment openProduct(long id) {
        Activity activity = start(new Intent(app(), ProductDetailActivity.class).putExtra("garvetro.advertID", id));
        // currentFragment gives the fragment that shows the advert, and the wait holds until that
        // fragment's advert field is filled.
        ProductDetailFragment page = (ProductDetailFragment) ((ProductDetailActivity) activity).currentFragment();
        waitFor(() -> page.advert != null);
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A depth-first walk that adds every view of the type, the root included; unlike
     * FeedScreenTest's walk, it ignores visibility.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The feed card that shows the title. */
    private static View card(Activity activity, String title) {
        List<View> lists = new ArrayList<>();
        // Searches every RecyclerView in the window, but only rows already laid out as children;
        // it returns null when none matches, so callers wait on it.
        collect(activity.getWindow().getDecorView(), RecyclerView.class, lists);
        for (View list : lists) {
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                TextView name = ((ViewGroup) list).getChildAt(i).findViewById(R.id.card_item_name);
                if (name != null && name.getText().toString().equals(title)) {
                    return ((ViewGroup) list).getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The advert ids on this device's wishlist, as the server holds them. */
    private static List<String> serverWishlist() throws Exception {
        // With no device id the query leaves out device_id; otherwise the id is URI-encoded. Ids
        // are read as strings to match assertions such as List.of("12").
        String device = SessionManager.instance.wishlist.getDeviceID();
        URL url = new URL(SERVER + "/api/mobile/catalogue?list=wishlist" + (device == null ? "" : "&device_id=" + Uri.encode(device)));
        List<String> ids = new ArrayList<>();
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            for (com.google.gson.JsonElement advert : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("adverts")) {
                ids.add(advert.getAsJsonObject().get("id").getAsString());
            }
        }
        return ids;
    }

    /** The e-mails to sellers that the server keeps. */
    private static JsonArray sellerEmails() throws Exception {
        // The server class's store field is private, so it is read by reflection on the instance
        // that start() returns.
        Field store = StandInServer.class.getDeclaredField("store");
        store.setAccessible(true);
        return ((JsonObject) store.get(StandInServer.start())).getAsJsonArray("seller_emails");
    }

    private static void signIn() {
        // Saved credentials make the restarted app log in by itself; commit writes them at once,
        // so they are in place before restartApp runs.
        app().getSharedPreferences("GarvetroUserPrefs", Context.MODE_PRIVATE).edit()
                .putString("login.username", "anna").putString("login.password", "secret1").commit();
        restartApp();
        waitFor(() -> SessionManager.instance.user != null && !SessionManager.instance.loggingIn);
    }

    @Test
    public void aLinkOpensTheProductPageWithImagesSellerAndCart() {
        // A link of the form slug then numeric id, which the deep link screen forwards to the
        // product page.
        Intent intent = follow("/a/carbon-road-bike/11");
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        ProductDetailActivity activity = (ProductDetailActivity) start(intent);
        waitFor(() -> text(activity, R.id.lblItemName).equals("Carbon road bike"));
        assertEquals("Harbour Cycles\nSydney", text(activity, R.id.card_item_store));
        assertTrue(text(activity, R.id.infoText).contains("Carbon road bike in good order."));
        // One dot for each of the two images in the pager.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.vDots)).getChildCount());

        ViewGroup pager = activity.findViewById(R.id.pager);
        // Tapping the second pager page starts the fullscreen viewer at position 1, since
        // positions count from zero.
        pager.getChildAt(1).performClick();
        Intent fullscreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, fullscreen.getIntExtra("position", -1));
        Activity images = start(fullscreen);
        List<View> pages = new ArrayList<>();
        collect(images.getWindow().getDecorView(), WebView.class, pages);
        List<String> shown = new ArrayList<>();
        for (View page : pages) {
            // Each fullscreen page is a WebView, so the HTML loaded into it is checked for an img
            // tag that points at the server's image.
            shown.add(shadowOf((WebView) page).getLastLoadDataWithBaseURL().data);
        }
        assertTrue(shown.toString().contains("<img src=\"" + SERVER + "/images/blue.png\""));

        View cart = activity.findViewById(R.id.btnAdd);
        assertEquals(View.VISIBLE, cart.getVisibility());
        cart.performClick();
        // The cart button opens an options dialog fragment instead of adding the item at once.
        assertNotNull(activity.getSupportFragmentManager().a("CartOptionsDialog"));
    }

    @Test
    public void badIdsSayItemNotFound() {
        // A non-numeric id makes the product screen finish at once with an "Item not found" toast.
        Activity wrongLink = start(follow("/a/carbon-road-bike/eleven"));
        assertTrue(wrongLink.isFinishing());
        assertEquals("Item not found", ShadowToast.getTextOfLatestToast());

        ProductDetailFragment unknown = (ProductDetailFragment) ((ProductDetailActivity) start(
                new Intent(app(), ProductDetailActivity.class).putExtra("garvetro.advertID", 999L))).currentFragment();
        waitFor(() -> unknown.notFound);
        assertEquals("Item not found", text(unknown.getActivity(), R.id.lblItemName));
        assertEquals(View.GONE, unknown.getView().findViewById(R.id.enquire_btn).getVisibility());
    }

    @Test
    public void aCardSharesItsLinkAndTheHeartsOnCardAndPageKeepTheServersWishlist() throws Exception {
        // Built without extras, the shop shows the default feed.
        ShopActivity shop = (ShopActivity) Robolectric.buildActivity(ShopActivity.class).setup().get();
        waitFor(() -> card(shop, "Trail mountain bike") != null);
        View heart = card(shop, "Trail mountain bike").findViewById(R.id.btn_like);
        heart.performClick();
        // The test waits for the local wishlist to hold advert 12, then checks that the server's
        // list for this device holds exactly that id.
        waitFor(() -> SessionManager.instance.wishlist.isInList(12));
        assertEquals(List.of("12"), serverWishlist());

        card(shop, "Trail mountain bike").findViewById(R.id.btn_share).performClick();
        // Share starts a chooser, and the link is the EXTRA_TEXT of the intent it wraps; only the
        // link's start and end are checked.
        String link = shadowOf(shop).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith(SERVER + "/a/") && link.endsWith("/trail-mountain-bike/12"));

        // Tapping the card opens the product page as a fragment inside the shop.
        card(shop, "Trail mountain bike").performClick();
        ProductDetailFragment page = (ProductDetailFragment) shop.currentFragment();
        waitFor(() -> page.advert != null);
        assertEquals(12, page.advert.getId());
        View pageHeart = page.getView().findViewById(R.id.btn_favourite);
        // The page's heart starts activated because the card tap already put advert 12 on the
        // wishlist; tapping it clears the advert locally and on the server.
        assertTrue(pageHeart.isActivated());
        pageHeart.performClick();
        waitFor(() -> !pageHeart.isActivated());
        assertFalse(SessionManager.instance.wishlist.isInList(12));
        assertEquals(List.of(), serverWishlist());
    }

    @Test
    public void callAndShowLocationHandTheSellersDetailsToOtherApps() {
        ProductDetailFragment page = openProduct(17);
        Activity activity = page.getActivity();
        activity.findViewById(R.id.action_call).performClick();
        // The test waits until an activity has been started before taking the chooser and its dial
        // intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent dial = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("tel:0390002222"), dial.getData());

        activity.findViewById(R.id.action_show_location).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The geo URI puts the seller's coordinates and URL-encoded name in q, with 0,0 as the map
        // position.
        assertEquals("geo:0,0?q=-37.810000,144.960000(Ridge%20Line%20Bikes)", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("Ridge Line Bikes\n12 Alpine St, Melbourne VIC", text(activity, R.id.card_item_store));
    }

    @Test
    public void aSignedInUserEmailsTheSellerAndReadsItsPolicies() throws Exception {
        signIn();
        ProductDetailFragment page = openProduct(19);
        page.getView().findViewById(R.id.enquire_btn).performClick();
        Activity form = start(shadowOf(page.getActivity()).getNextStartedActivity());
        // Signed in, the form opens filled in with the user's name and e-mail address.
        assertEquals("Anna Berg", text(form, R.id.etxt_first_name));
        assertEquals("anna@example.org", text(form, R.id.etxt_email));
        ((TextView) form.findViewById(R.id.etxt_message)).setText("Are the wheels still for sale?");
        // The count before sending is the index where the new e-mail lands in the server's list.
        int sent = sellerEmails().size();
        form.findViewById(R.id.btnSubmit).performClick();
        // Success is shown as a dialog, so the wait first requires a dialog with a message view
        // and then checks its text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().equals("Your message has been sent"));
        JsonObject email = sellerEmails().get(sent).getAsJsonObject();
        assertEquals(8, email.get("seller_id").getAsInt());
        assertEquals(19, email.get("advert_id").getAsInt());
        // These ids tie the e-mail to the advert's seller, the advert and the signed-in user.
        assertEquals(1, email.get("user_id").getAsInt());
        assertEquals("Are the wheels still for sale?", email.get("message").getAsString());

        // Tapping the store name opens the seller's page, which shows its return policy.
        page.getView().findViewById(R.id.card_item_store).performClick();
        Activity policies = start(shadowOf(page.getActivity()).getNextStartedActivity());
        waitFor(() -> text(policies, R.id.infoText).contains("Returns within 14 days."));
    }

    @Test
    public void theEmailFormOpensSignedOutAndRefusesAnEmptyMessageOrABadAddress() throws Exception {
        ProductDetailFragment page = openProduct(11);
        page.getView().findViewById(R.id.enquire_btn).performClick();
        Activity form = start(shadowOf(page.getActivity()).getNextStartedActivity());
        // No other screen is started first: the form opens for a signed-out user.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("Contact Harbour Cycles", ((GenericDetailActivity) form).getSupportActionBar().f());
        int sent = sellerEmails().size();
        ((TextView) form.findViewById(R.id.etxt_first_name)).setText("Bo Lind");
        ((TextView) form.findViewById(R.id.etxt_email)).setText("bo@example");
        ((TextView) form.findViewById(R.id.etxt_message)).setText("Hello");
        form.findViewById(R.id.btnSubmit).performClick();
        // The address error is set on the TextInputLayout two parents above the edit text, and no
        // dialog appears for this case.
        assertEquals("Please enter a valid email address", ((TextInputLayout) form.findViewById(R.id.etxt_email).getParent().getParent()).getError());
        assertNull(ShadowDialog.getLatestDialog());
        ((TextView) form.findViewById(R.id.etxt_email)).setText("bo@example.com");
        ((TextView) form.findViewById(R.id.etxt_message)).setText("");
        // With a valid address but an empty message the form refuses in a dialog instead, and the
        // server's e-mail count stays unchanged.
        form.findViewById(R.id.btnSubmit).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("Please enter a message", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertEquals(sent, sellerEmails().size());
    }

    @Test
    public void linksOpenTheShopTheBlogOrElseHome() {
        // Shop and blog paths open their own screens; any other path opens home with the full URL
        // as its data.
        assertEquals(ShopActivity.class.getName(), follow("/s/bikes").getComponent().getClassName());
        assertEquals(BlogActivity.class.getName(), follow("/blog").getComponent().getClassName());
        Intent other = follow("/pages/about");
        assertEquals(HomeActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(SERVER + "/pages/about", other.getDataString());
    }
}
