/*
 * Exercises the shopping cart end to end under Robolectric against StandInServer: adding adverts
 * from product pages, the cart rows and totals, quantity, delivery and removal, coupons, stock
 * limits, address editing, and checkout up to the Drop-in and order placement. The helpers read
 * the screen as one string: shown walks the visible view tree and follows each TextView's text
 * with '|', so assertions can match runs like "Total|$2,250.00|". Activities the app starts are
 * only recorded, so tests build them from the recorded intents and return their results through
 * receiveResult. orders reads the server's private store by reflection to count the orders placed.
 */
package app.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.session.SessionManager;

import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.activity.browse.ProductDetailActivity;
import com.garvetro.activity.home.ShoppingCartActivity;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.AdvertMappers;
import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.appsapi.mobile.CheckoutAddress;
import com.garvetro.appsapi.mobile.Order;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdanor.R;
import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView;
import com.garvetro.ui.views.MaterialSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.StandInServer;
import testing.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends ServerTest {

    // ---- helpers ----

    private static String shown(View view) {
        // The result is every visible text in depth-first order, each followed by '|', so a
        // non-empty result always ends in '|'.
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // isShown is false when this view or any ancestor is not visible, or when it is not
        // attached under a window, so a hidden container drops its whole subtree. Assertions on
        // absent text rely on this.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // The separator follows every TextView, even an empty one, which then adds a lone '|'.
            text.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static Dialog latestDialog() {
        // Tests read this right after the click that opens a dialog, so it is the dialog that
        // click showed.
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the product page and presses its "Add to cart"; answers the page. */
    private static Activity addFromProductPage(long advertId) {
        // setup runs the activity through resume, and the advert then loads from the server using
        // the id in the extra.
        Activity page = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("garvetro.advertID", advertId)).setup().get();
        // The button is clicked only once it is shown, which makes sure the page has loaded its
        // advert.
        waitFor(() -> page.findViewById(R.id.btnAdd).isShown());
        page.findViewById(R.id.btnAdd).performClick();
        return page;
    }

    /** Adds an advert whose single variant goes in at once, and waits for the dialog to say so. */
    private static void addSingle(long advertId) {
        addFromProductPage(advertId);
        Dialog dialog = latestDialog();
        // The go-to-checkout container appearing is what marks the add as done, so the cart count
        // can be read right after.
        waitFor(() -> dialog.findViewById(R.id.go_to_checkout_container).isShown());
    }

    private static ShoppingCartActivity openCart() {
        // The wait ends on whichever comes first: a loaded cart model or the empty-cart message in
        // the list.
        ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitFor(() -> fragment(activity).cart != null || shown(activity.findViewById(R.id.recyclerview)).contains("empty"));
        return activity;
    }

    private static ShoppingCartFragment fragment(BaseActivity activity) {
        // The cast fails with ClassCastException if the activity shows any other fragment.
        return (ShoppingCartFragment) activity.currentFragment();
    }

    /** The cart row that shows the text. */
    private static View row(Activity cart, String text) {
        // Rows are matched on visible text only, and the first match from the top wins when
        // several rows share the text.
        RecyclerView list = cart.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private static void logIn() {
        // This logs in through stored preferences rather than the session fields. commit writes
        // synchronously, so restartApp reads the credentials, and the wait needs both a user and a
        // finished login.
        GarvetroApplication.instance.getSharedPreferences("GarvetroUserPrefs", 0).edit()
                .putString("login.username", "anna").putString("login.password", "secret1").commit();
        restartApp();
        waitFor(() -> SessionManager.instance.user != null && !SessionManager.instance.loggingIn);
    }

    private static JsonArray orders() throws Exception {
        // store is a private field of StandInServer. The object start returns is the one whose
        // store is read.
        Field store = StandInServer.class.getDeclaredField("store");
        store.setAccessible(true);
        JsonArray orders = ((JsonObject) store.get(StandInServer.start())).getAsJsonArray("orders");
        // Before any order exists there is no "orders" array, so an empty one is returned and its
        // size counts as 0.
        return orders == null ? new JsonArray() : orders;
    }

    // ---- add to cart, cart ----

    @Test
    public void twoAdvertsAddedFromTheirProductPagesFillTheCartAndItsCount() {
        ShoppingCartActivity empty = openCart();
        assertTrue(shown(empty.findViewById(R.id.recyclerview)).contains("Your cart is empty"));
        // With an empty cart, the checkout button is not shown.
        assertFalse(empty.findViewById(R.id.btnDone).isShown());

        addSingle(11);
        // The session's cart count goes up with each add.
        assertEquals(1, SessionManager.instance.cartCount);

        Activity jerseyPage = addFromProductPage(15);
        Dialog dialog = latestDialog();
        MaterialSpinner sizes = dialog.findViewById(R.id.espinn_size_color);
        // Advert 15 has variants. The spinner fills only after they load, so its four entries are
        // awaited before index 2 is selected, which the cart row later shows as "Size: M".
        waitFor(() -> sizes.getCount() == 4);
        sizes.setSelection(2);
        dialog.findViewById(R.id.btnAdd).performClick();
        waitFor(() -> dialog.findViewById(R.id.go_to_checkout_container).isShown());
        assertEquals(2, SessionManager.instance.cartCount);
        // Checkout in the dialog starts ShoppingCartActivity from the product page.
        dialog.findViewById(R.id.btnCheckout).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(jerseyPage).getNextStartedActivity().getComponent().getClassName());

        ShoppingCartActivity cart = openCart();
        String text = shown(cart.findViewById(R.id.recyclerview));
        assertTrue(text, text.contains("Harbour Cycles|Carbon road bike|$2,150.00|Qty: 1|"));
        assertTrue(text, text.contains("Club jersey|$90.00|Size: M\nQty: 1|"));
        // The totals add up: 2,150 + 90 gives a 2,240 subtotal, plus 10 delivery gives 2,250. The
        // coupon prompt is the last text in the list.
        assertTrue(text, text.endsWith("Subtotal|$2,240.00|Delivery|$10.00|Total|$2,250.00|Have a coupon code?|"));
        assertTrue(cart.findViewById(R.id.btnDone).isShown());
        // Analytics events are logged under the tag "Analytics", read here through ShadowLog. The
        // add of advert 15 logs a message starting "add to cart 15".
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.startsWith("add to cart 15")));
    }

    @Test
    public void quantityDeliveryAndRemovalGoToTheServerAndTheCartReloads() {
        addSingle(11);
        addSingle(17);
        ShoppingCartActivity cart = openCart();
        View list = cart.findViewById(R.id.recyclerview);
        assertTrue(shown(list).contains("Total|$3,375.00|"));

        row(cart, "Aero road frame").findViewById(R.id.edit).performClick();
        Dialog quantity = latestDialog();
        MaterialSpinner options = quantity.findViewById(R.id.espinn_quant);
        // The quantity dialog's spinner starts on the row's quantity, 1.
        assertEquals("1", options.getSelectedItem());
        options.setSelection(2);
        quantity.findViewById(R.id.btnCheckout).performClick();
        // The change goes to the server and the cart reloads, so the wait is on the new total. The
        // chosen quantity raises it from 3,375 to 4,575, that is by 1,200.
        waitFor(() -> shown(list).contains("Total|$4,575.00|"));
        assertEquals("The quantity has been updated", ShadowToast.getTextOfLatestToast());
        assertEquals(3, SessionManager.instance.cartCount);

        // Switching the bike to click-and-collect lowers the total by 10, the delivery charge.
        row(cart, "Carbon road bike").findViewById(R.id.clickCollectView).performClick();
        waitFor(() -> shown(list).contains("Total|$4,565.00|"));

        row(cart, "Aero road frame").findViewById(R.id.btn_delete).performClick();
        waitFor(() -> !shown(list).contains("Aero road frame"));
        // With the frame removed, 2,150 remains: the bike alone, collected, with no delivery.
        assertTrue(shown(list).contains("Total|$2,150.00|"));
        assertEquals(1, SessionManager.instance.cartCount);
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("remove from cart")));
    }

    @Test
    public void anUnknownCouponShowsItsErrorUnderTheFieldAndAKnownOneTakesItsDiscount() {
        addSingle(11);
        ShoppingCartActivity cart = openCart();
        View list = cart.findViewById(R.id.recyclerview);
        // The row holding the coupon prompt opens the coupon dialog.
        row(cart, "coupon").findViewById(R.id.couponCode).performClick();
        Dialog dialog = latestDialog();
        TextInputLayout field = dialog.findViewById(R.id.etxt_coupon);
        EditText code = dialog.findViewById(R.id.couponCode);

        dialog.findViewById(R.id.btnCheckout).performClick();
        // Submitting an empty code shows the help text as the field error.
        assertEquals(cart.getString(R.string.cart_button_coupon_code_help), field.getError());

        code.setText("NOSUCH");
        dialog.findViewById(R.id.btnCheckout).performClick();
        // An unknown code puts the server's failure message under the field and keeps the dialog
        // open. The total stays 2,160, which is 2,150 plus 10 delivery.
        waitFor(() -> cart.getString(R.string.request_fail_server_error).equals(String.valueOf(field.getError())));
        assertTrue(dialog.isShowing());
        assertTrue(shown(list).contains("Total|$2,160.00|"));

        // A lower-case code is accepted and shown upper-cased in the toast. The new total is 2,150
        // − 215 (10%) + 10 delivery = 1,945.
        code.setText("spring10");
        dialog.findViewById(R.id.btnCheckout).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("Coupon SPRING10 (10% off) applied", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(list).contains("Total|$1,945.00|"));
    }

    @Test
    public void addingMoreThanTheStockShowsTheServersReasonInTheDialog() {
        addSingle(25);
        // Advert 25 is already in the cart once, so adding it again is refused. The dialog shows
        // the server's reason, and the count stays at 1.
        addFromProductPage(25);
        Dialog again = latestDialog();
        TextView validation = again.findViewById(R.id.validation);
        waitFor(() -> validation.getText().length() > 0);
        assertEquals("No more of this item is in stock", validation.getText().toString());
        assertEquals(1, SessionManager.instance.cartCount);
    }

    @Test
    public void anAdvertWithUnknownVariantsHasThemFetchedBeforeTheChoice() {
        // A cart activity is built only to call BaseActivity.addToCart with an advert parsed from
        // JSON that has no variants. The dialog must fetch them before its spinner fills, with
        // "Size" as the hint and "S $110" as entry 1.
        BaseActivity page = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        Advert bare = AdvertMappers.getGson().fromJson("{\"id\": 21, \"title\": \"Winter jersey\", \"availability\": [\"buy_online\"]}", Advert.class);
        page.addToCart(bare);
        Dialog dialog = latestDialog();
        MaterialSpinner sizes = dialog.findViewById(R.id.espinn_size_color);
        waitFor(() -> sizes.getCount() == 4);
        assertEquals("S $110", sizes.getItemAtPosition(1).toString());
        assertEquals("Size", sizes.getHint());
    }

    // ---- addresses ----

    @Test
    public void aGuestPicksASuggestedAddressWithoutLoggingInAndCheckoutReachesTheDropIn() throws Exception {
        // This test never logs in, so it runs as a guest.
        addSingle(25);
        ShoppingCartActivity cart = openCart();
        View list = cart.findViewById(R.id.recyclerview);
        row(cart, "Billing details").performClick();
        ShadowActivity.IntentForResult editing = shadowOf(cart).getNextStartedActivityForResult();
        Activity editor = Robolectric.buildActivity(GenericDetailActivity.class, editing.intent).setup().get();
        // loginPending is false, so the address editor opens without a login.
        assertFalse(((BaseActivity) editor).loginPending);
        View billing = editor.findViewById(R.id.shopping_cart_address_billing_container);
        ((EditText) billing.findViewById(R.id.etxt_first_name)).setText("Gus");
        ((EditText) billing.findViewById(R.id.etxt_last_name)).setText("Guest");
        ((EditText) billing.findViewById(R.id.etxt_email)).setText("gus@example.org");
        PlacesAutocompleteTextView search = billing.findViewById(R.id.shippingDetails);
        // Typing "st" into the places field requests suggestions asynchronously, hence the wait
        // for a non-empty adapter.
        search.setText("st");
        waitFor(() -> search.getAdapter().getCount() > 0);
        // The billing search is biased to the country (US), so the Boulder street comes first.
        assertEquals("1855 Pearl St, Boulder, CO 80302, USA", search.getAdapter().getItem(0).toString());
        // Robolectric leaves the window invisible, so the test opens the dropdown that a device opens.
        search.showDropDown();
        ListView dropDown = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // A click on position 0, with the view the adapter makes for it, stands for tapping the
        // first suggestion. The address fills in asynchronously, hence the wait on the billing
        // address.
        dropDown.performItemClick(dropDown.getAdapter().getView(0, null, dropDown), 0, 0);
        CheckoutAddress address = ((ShippingAddressFragment) ((BaseActivity) editor).currentFragment()).checkoutAddress;
        waitFor(() -> address.getBillingAddress() != null);
        // Save returns true and finishes the editor. Its result then goes back to the cart through
        // receiveResult.
        assertTrue(editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save)));
        assertTrue(editor.isFinishing());
        shadowOf(cart).receiveResult(editing.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The billing row lists name, email, street, city, state with postcode, and country on
        // separate lines.
        waitFor(() -> shown(list).contains("Billing details|Gus Guest\ngus@example.org\n1855 Pearl St\nBoulder\nCO, 80302\nUnited States|"));

        cart.findViewById(R.id.btnDone).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult payment = shadowOf(cart).getNextStartedActivityForResult();
        // The Drop-in is built from the class named in the recorded intent, so the test does not
        // depend on which activity that is.
        Activity dropIn = Robolectric.buildActivity(Class.forName(payment.intent.getComponent().getClassName()).asSubclass(Activity.class),
                payment.intent).setup().get();
        shadowOf(cart).receiveResult(payment.intent, shadowOf(dropIn).getResultCode(), shadowOf(dropIn).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dropIn).getResultCode());
        // reloadCart takes the fragment. Waiting for isLoading to be false makes sure the list is
        // read after the reload.
        ShoppingCartFragment.reloadCart(fragment(cart));
        waitFor(() -> !fragment(cart).isLoading());
        assertTrue(shown(list).contains("Old steel road bike"));
    }

    @Test
    public void theUsersAddressIsSentFirstAndAnEditedOneReplacesIt() {
        // For a logged-in user, the saved address fills one row used for both shipping and
        // billing.
        logIn();
        addSingle(11);
        ShoppingCartActivity cart = openCart();
        View list = cart.findViewById(R.id.recyclerview);
        waitFor(() -> shown(list).contains("Shipping and billing details|Anna Berg\n1 Harbour St\nSydney\nNSW, 2000\nAU|"));

        row(cart, "Anna Berg").performClick();
        ShadowActivity.IntentForResult editing = shadowOf(cart).getNextStartedActivityForResult();
        Activity editor = Robolectric.buildActivity(GenericDetailActivity.class, editing.intent).setup().get();
        ((EditText) editor.findViewById(R.id.shopping_cart_address_shipping_container).findViewById(R.id.etxt_first_name)).setText("Annie");
        // Only the shipping first name is changed. After the result returns, the row shows the
        // edited name, so the edited address replaces the saved one.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        shadowOf(cart).receiveResult(editing.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> shown(list).contains("Shipping and billing details|Annie Berg\n1 Harbour St"));
    }

    // ---- checkout ----

    @Test
    public void checkoutWithoutAnAddressListsWhatIsMissing() {
        addSingle(11);
        ShoppingCartActivity cart = openCart();
        cart.findViewById(R.id.btnDone).performClick();
        // The error dialog lists each missing field on its own line. Newlines are turned into '|'
        // and shown's trailing '|' is dropped, giving one comparable string, and no payment screen
        // is started.
        assertEquals("Please enter a billing address|Please enter a billing name|Please enter a shipping address|Please enter a shipping name",
                shown(latestDialog().findViewById(android.R.id.message)).replace('\n', '|').replaceAll("\\|$", ""));
        assertNull(shadowOf(cart).getNextStartedActivityForResult());
    }

    @Test
    public void checkoutReachesTheDropInWhichDoesNotPaySoTheCartStays_aPaidResultPlacesTheOrder() throws Exception {
        // The order count is taken before logging in, as the baseline for the one order placed at
        // the end.
        int before = orders().size();
        logIn();
        addSingle(11);
        ShoppingCartActivity cart = openCart();
        View list = cart.findViewById(R.id.recyclerview);
        waitFor(() -> shown(list).contains("Anna Berg"));

        cart.findViewById(R.id.btnDone).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult payment = shadowOf(cart).getNextStartedActivityForResult();
        // The Drop-in is asked for 2,160, the bike's 2,150 plus 10 delivery.
        assertEquals("$2,160.00", payment.intent.getStringExtra("com.braintreepayments.api.dropin.EXTRA_AMOUNT"));
        Activity dropIn = Robolectric.buildActivity(Class.forName(payment.intent.getComponent().getClassName()).asSubclass(Activity.class),
                payment.intent).setup().get();
        // The Drop-in built here ends cancelled. After its result, pendingPayment is cleared, the
        // cart still holds the bike, and no order was added.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dropIn).getResultCode());
        shadowOf(cart).receiveResult(payment.intent, shadowOf(dropIn).getResultCode(), shadowOf(dropIn).getResultIntent());
        assertNull(fragment(cart).pendingPayment);
        ShoppingCartFragment.reloadCart(fragment(cart));
        waitFor(() -> !fragment(cart).isLoading());
        assertTrue(shown(list).contains("Carbon road bike"));
        assertEquals(before, orders().size());

        // A paid answer, given by the test alone.
        cart.findViewById(R.id.btnDone).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivityForResult() != null);
        payment = shadowOf(cart).getNextStartedActivityForResult();
        // The paid result carries a DropInResult with a nonce under the library's result extra,
        // with RESULT_OK.
        shadowOf(cart).receiveResult(payment.intent, Activity.RESULT_OK, new Intent().putExtra(
                "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT", new DropInResult(new PaymentMethodNonce("fake-valid-nonce"))));
        waitFor(() -> latestDialog().isShowing() && shown(latestDialog().getWindow().getDecorView()).contains("Thank you!"));
        assertEquals(0, SessionManager.instance.cartCount);
        assertEquals(before + 1, orders().size());
        // The new order is read at index before, the first entry past the old count.
        JsonObject entry = orders().get(before).getAsJsonObject();
        assertTrue(shown(latestDialog().getWindow().getDecorView()).contains("Your order " + entry.get("id") + " has been placed."));
        assertEquals(1, entry.get("user_id").getAsInt());
        // The app's Gson mapper turns the stored entry into an Order. The invoice total keeps
        // scale 2, hence "2160.00".
        Order order = AdvertMappers.getGson().fromJson(entry, Order.class);
        assertEquals("Anna Berg", order.getNameOnParcel());
        assertEquals("Harbour Cycles", order.getInvoices().get(0).getSellerName());
        assertEquals("Carbon road bike", order.getInvoices().get(0).getLineItems().get(0).getName());
        assertEquals("2160.00", order.getInvoices().get(0).getTotal().toPlainString());

        // This empties the queue of activities started earlier, so the next intent read is the one
        // the dialog's button starts.
        while (shadowOf(cart).getNextStartedActivity() != null) {
            // the payment screens started before
        }
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent next = shadowOf(cart).getNextStartedActivity();
        // The thank-you dialog's negative button opens the account screen on its MY_ORDERS tab.
        assertEquals("MY_ORDERS", next.getStringExtra("AccountActivity.showTabTag"));
        // A freshly opened cart is empty once the order is placed.
        assertTrue(shown(openCart().findViewById(R.id.recyclerview)).contains("Your cart is empty"));
    }
}
