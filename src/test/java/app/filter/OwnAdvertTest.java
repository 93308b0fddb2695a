/*
 * Covers the owner-only actions on the product page, the publish toggle and delete, and checks
 * each one both on screen and in the server's stored data. openOwn fetches an advert from the
 * catalogue API and passes it in as the user's own ad, alongside its id, then waits for the page
 * to load. published reads the flag straight from the server store. The second test first opens an
 * advert as a visitor, then opens another seller's advert with the own-ad extra, so the buttons
 * show but the server has to refuse the change.
 */
package app.filter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garvetro.activity.browse.ProductDetailActivity;
import com.garvetro.appsapi.AdvertMappers;
import com.garvetro.appsapi.mobile.AccountAdvert;
import com.garvetro.ui.views.fab.FloatingActionButton;
import com.google.gson.JsonElement;
import com.ixdanor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;

import testing.ServerTest;

import static com.garvetro.activity.account.newadvert.NewAdvertActivityTest.getJson;
import static com.garvetro.activity.account.newadvert.NewAdvertActivityTest.logIn;
import static com.garvetro.activity.account.newadvert.NewAdvertActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OwnAdvertTest extends ServerTest {

    /** The product page as My ads opens it for the user's own advert. */
    static ProductDetailActivity openOwn(long id) throws Exception {
        // The "advert" object of the API reply is turned into the AccountAdvert extra with the
        // app's configured Gson.
        AccountAdvert own = AdvertMappers.getGson().fromJson(getJson("/api/mobile/catalogue/advert/" + id).get("advert"), AccountAdvert.class);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, new Intent()
                .putExtra("garvetro.advertID", id).putExtra("accountMyAd", own)).setup().get();
        // The contact button turning visible is taken as the sign that the page has loaded the
        // advert.
        waitFor(() -> page.findViewById(R.id.btn_contact).getVisibility() == View.VISIBLE);
        return page;
    }

    static boolean published(long id) throws Exception {
        // Scans the server store's adverts for the id; an unknown id fails the test rather than
        // returning false, so a missing advert cannot pass as unpublished.
        for (JsonElement advert : store().getAsJsonArray("adverts")) {
            if (advert.getAsJsonObject().get("id").getAsLong() == id) {
                return advert.getAsJsonObject().get("published").getAsBoolean();
            }
        }
        throw new AssertionError("no advert " + id);
    }

    @Test
    public void theOwnerUnpublishesAndDeletesAnAdvertAndItLeavesTheFeed() throws Exception {
        logIn();
        ProductDetailActivity page = openOwn(25);
        FloatingActionButton toggle = page.findViewById(R.id.action_enable_disable_ad);
        // visibilityInMenu tells whether the button is offered in the floating menu: the owner
        // gets the toggle but not the e-mail action.
        assertTrue(toggle.visibilityInMenu);
        assertFalse(((FloatingActionButton) page.findViewById(R.id.action_email)).visibilityInMenu);
        assertEquals("Unpublish ad", toggle.getLabelText());
        // The test waits on the toast because the change is confirmed only after the server
        // replies; only after that does it check the stored flag and the label, which has turned
        // to "Publish ad".
        toggle.performClick();
        waitFor(() -> "Your ad has been unpublished".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(published(25));
        assertEquals("Publish ad", toggle.getLabelText());

        assertTrue(shadowOf(page).clickMenuItem(R.id.btn_delete));
        // Idling lets the confirmation dialog from the delete item show before its positive
        // button, button1, is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // The page finishes once the delete has gone through; the advert must then be absent from
        // a 100-per-page listing, and fetching it directly must throw FileNotFoundException.
        waitFor(page::isFinishing);
        assertEquals("Your ad has been deleted", ShadowToast.getTextOfLatestToast());
        for (JsonElement advert : getJson("/api/mobile/catalogue?per_page=100").getAsJsonArray("adverts")) {
            assertNotEquals(25, advert.getAsJsonObject().get("id").getAsLong());
        }
        try {
            getJson("/api/mobile/catalogue/advert/25");
            // Reaching this line means the advert still loaded after the delete.
            throw new AssertionError("still there");
        } catch (FileNotFoundException gone) {
            // 404
        }
    }

    @Test
    public void onlyTheOwnerGetsTheActionsAndTheServerRefusesAnyoneElse() throws Exception {
        logIn();
        // Opened with only the id and no own-ad extra, as any visitor would see it.
        ProductDetailActivity visitor = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("garvetro.advertID", 11L)).setup().get();
        waitFor(() -> visitor.findViewById(R.id.btn_contact).getVisibility() == View.VISIBLE);
        assertFalse(((FloatingActionButton) visitor.findViewById(R.id.action_enable_disable_ad)).visibilityInMenu);
        // An empty options menu means a visitor has no delete item.
        assertEquals(0, shadowOf(visitor).getOptionsMenu().size());

        // a stale own-ads entry for an advert of another seller
        ProductDetailActivity page = openOwn(11);
        // Advert 11 belongs to another seller, so the toggle shows here only because of the own-ad
        // extra; the server answers with "Advert not found" and the advert stays published.
        page.findViewById(R.id.action_enable_disable_ad).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Advert not found"));
        assertTrue(published(11));
    }
}
