/*
 * Drives the account screen's tabs end to end under Robolectric. Each test logs a seeded user in
 * through SessionManager, opens AccountActivity on one tab, finds that tab's fragment with page,
 * and polls with waitFor until the server-backed data is on screen, then clicks views and checks
 * texts, started intents and dialogs. Alongside the UI, send runs IonHelper requests directly
 * against StandInServer and blocks until their callback fires, so server state such as bills,
 * wishlists and the profile can be checked after a UI action. Robolectric only records the
 * activities the app starts, so tests build them from the recorded intents and hand results back
 * themselves.
 */
package app.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.filter.ContactSellerFragment;
import app.session.SessionManager;

import com.braintreepayments.api.dropin.DropInActivity;
import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.activity.account.AccountActivity;
import com.garvetro.activity.account.AccountActivity.AccountTab;
import com.garvetro.activity.account.newadvert.NewAdvertActivity;
import com.garvetro.activity.browse.ProductDetailActivity;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.Bill;
import com.garvetro.appsapi.mobile.BillingResponse;
import com.garvetro.appsapi.mobile.BrowseCatalogueResponse;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.User;
import com.garvetro.appsapi.mobile.UserDetailResponse;
import com.garvetro.network.IonHelper;
import com.garvetro.ui.views.fab.FloatingActionMenu;
import com.google.android.material.textfield.TextInputLayout;
import com.ixdanor.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testing.ServerTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screen's five tabs for a logged-in user, against the stand-in server. */
public class AccountTabsTest extends ServerTest {

    /** Each test starts from the seed data: payments and profile edits do not carry over. */
    @Before
    public void freshStore() throws Exception {
        // The two calls run in this order so each test begins from a fresh start of the server,
        // and the bill ids, totals and advert ids asserted below are those of the seed.
        StandInServer.stop();
        StandInServer.start();
    }

    /**
     * The seeded user has three orders. The second row, INV-1001, is opened, and its first line
     * item has a seller contact address and advert 14, which Buy again uses.
     */
    @Test
    public void myOrdersOpenAnInvoiceAndALineItemThatMailsTheSellerAndBuysAgain() {
        logIn("anna", "secret1");
        AccountActivity account = open(AccountTab.MY_ORDERS);
        MyOrdersFragment orders = page(account, MyOrdersFragment.class);
        // The list loads asynchronously, so the header must read "3 orders" before any rows are
        // read.
        waitFor(() -> texts(orders.getView()).contains("3 orders"));
        List<String> invoices = new ArrayList<>();
        // This keeps only the invoice headings from the flattened text, in view-tree order, so the
        // assertion checks both which orders show and the order they appear in.
        for (String text : texts(orders.getView())) {
            if (text.startsWith("Invoice no.")) {
                invoices.add(text);
            }
        }
        assertEquals(List.of("Invoice no. INV-1017", "Invoice no. INV-1001", "Invoice no. INV-1002"), invoices);

        // Child 1 is the second row, INV-1001 in the list above. Robolectric records the detail
        // activity instead of launching it, so startNext builds it from that intent.
        orders.recyclerView.getChildAt(1).findViewById(R.id.view).performClick();
        GenericDetailActivity detail = startNext(account, GenericDetailActivity.class);
        OrderDetailsFragment invoice = page(detail, OrderDetailsFragment.class);
        // containsAll ignores order and any extra texts. The address entry must match one TextView
        // holding name and street joined by a newline.
        assertTrue(texts(invoice.getView()).containsAll(List.of("INV-1001", "Harbour Cycles", "Australia Post",
                "Anna Berg\n1 Harbour St, Sydney NSW 2000", "11-speed chain", "Qty: 2 item(s)", "Front light")));

        invoice.lineItems.getChildAt(0).findViewById(R.id.view).performClick();
        // The line-item fragment is added after the click, so both its presence and its view are
        // polled. page searches the fragment manager again on every call.
        waitFor(() -> page(detail, LineItemFragment.class) != null && page(detail, LineItemFragment.class).getView() != null);
        View line = page(detail, LineItemFragment.class).getView();
        assertTrue(texts(line).containsAll(List.of("11-speed chain", "In: Drivetrain", "Harbour Cycles")));

        line.findViewById(R.id.btn_contact).performClick();
        // The contact button starts an intent that carries the mail intent under EXTRA_INTENT, as
        // a chooser does. waitForStarted removes that intent from the queue, so the cancel click
        // below is checked against the next one.
        Intent mail = waitForStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"shop@harbourcycles.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // A cancellation also goes out as mail. Its subject joins the line item's name and the
        // invoice number.
        line.findViewById(R.id.cancel_button).performClick();
        mail = waitForStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Cancellation Request for 11-speed chain Invoice INV-1001", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Buy again opens ProductDetailActivity for the line item's advert, passing id 14 under
        // garvetro.advertID.
        line.findViewById(R.id.buyAgain).performClick();
        Intent product = waitForStarted(detail);
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(14L, product.getLongExtra("garvetro.advertID", 0));
    }

    /**
     * Only the logged-in user's adverts are listed: two rows, with no "Carbon road bike", which
     * another seller lists. The second row's status text and the colour of its status strip both
     * reflect the pending state.
     */
    @Test
    public void myAdsShowTheUsersOwnAdvertsWhichOpenTheProductPageAndTheAddButtonOpensTheWizard() {
        logIn("anna", "secret1");
        AccountActivity account = open(AccountTab.MY_ADS);
        MyAdsFragment ads = page(account, MyAdsFragment.class);
        waitFor(() -> ads.recyclerView.getChildCount() == 2);
        List<String> texts = texts(ads.getView());
        assertTrue(texts.containsAll(List.of("Old steel road bike", "$300.00", ": 42", "Spare wheel")));
        assertFalse(texts.contains("Carbon road bike"));
        View spareWheel = ads.recyclerView.getChildAt(1);
        assertEquals("Pending", ((TextView) spareWheel.findViewById(R.id.status_text)).getText().toString());
        // The strip's background is a ColorDrawable, so its colour can be compared with the colour
        // the activity resolves from R.color.pending.
        assertEquals(account.getColor(R.color.pending), ((ColorDrawable) spareWheel.findViewById(R.id.advert_status).getBackground()).getColor());

        // A click on the row view itself, not on a child, opens the product page for the first
        // advert, id 25.
        ads.recyclerView.getChildAt(0).performClick();
        Intent product = shadowOf(account).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(25L, product.getLongExtra("garvetro.advertID", 0));

        ((FloatingActionMenu) ads.getView().findViewById(R.id.btn_add)).menuButton.performClick();
        // For this seeded user the add button starts NewAdvertActivity at once. The new-user test
        // below gets a dialog instead.
        assertEquals(NewAdvertActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A freshly signed-up user must see none of the seed records. Its billing list is empty, and
     * paying seed bill 503 as this user is answered with 404 rather than a payment.
     */
    @Test
    public void aNewUserSeesNoneOfTheSeedUsersRecordsAndIsSentToSettingsToPlaceAnAdvert() {
        User ben = new User();
        ben.setUsername("ben");
        ben.setPassword("secret2");
        ben.setEmailAddress("ben@example.org");
        // Sign-up must succeed with status 200 before logIn can use the same credentials.
        assertEquals(200, send(helper().post(builder(), new RequestDtos.SignupRequest().setUser(ben))).c.b);
        logIn("ben", "secret2");
        // After logIn, calls made through helper run as the new user, so this list holds only the
        // new user's bills.
        BillingResponse bills = (BillingResponse) send(helper().get(builder(), new RequestDtos.BillingsRequest())).a;
        assertTrue(bills.getBillings().isEmpty());
        assertEquals(404, send(helper().post(builder(), new RequestDtos.PayAllUnpaidBillsRequest()
                .setBillingIds(new ArrayList<>(List.of(503L))).setTotal(BigDecimal.ZERO))).c.b);

        // The test relies on the orders page existing beside the ads page when the activity opens
        // on MY_ADS. If it did not, the wait below would throw on a null fragment.
        AccountActivity account = open(AccountTab.MY_ADS);
        MyAdsFragment ads = page(account, MyAdsFragment.class);
        MyOrdersFragment orders = page(account, MyOrdersFragment.class);
        // This waits on the fragments' loaded data rather than on text, because an empty list has
        // no rows to look for.
        waitFor(() -> ads.adverts != null && orders.orders != null);
        assertTrue(ads.adverts.getAdverts().isEmpty());
        assertTrue(texts(orders.getView()).contains("0 orders"));

        ((FloatingActionMenu) ads.getView().findViewById(R.id.btn_add)).menuButton.performClick();
        // No activity is recorded: for this user the add button shows a dialog with the
        // incomplete-profile message instead of opening the wizard. Its positive button moves the
        // pager to the settings tab, which is checked by ordinal, so the AccountTab order must
        // match the pager's page order.
        assertNull(shadowOf(account).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(account.getString(R.string.create_ad_err_incomplete_profile)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> account.viewPager.getCurrentItem() == AccountTab.SETTINGS.ordinal());
    }

    /**
     * Advert 25 is wishlisted over the API before the tab opens. The card's like button then
     * removes it, and the server's own count for the "wishlist" list confirms the removal, not
     * only the screen.
     */
    @Test
    public void aWishlistedAdvertShowsInTheWishlistAndRemovingItEmptiesTheTab() {
        logIn("anna", "secret1");
        wishlist(25);
        AccountActivity account = open(AccountTab.WISHLIST);
        BrowseFragment wishlist = page(account, BrowseFragment.class);
        waitFor(() -> texts(wishlist.getView()).contains("Old steel road bike"));

        wishlist.recyclerView.getChildAt(0).findViewById(R.id.btn_like).performClick();
        waitFor(() -> !texts(wishlist.getView()).contains("Old steel road bike"));
        assertTrue(wishlist.response.getAdverts().isEmpty());
        // The list name must match the "wishlist" name used when adding, or the count would come
        // from another list.
        RequestDtos.BrowseCatalogueRequest listed = new RequestDtos.BrowseCatalogueRequest();
        listed.setList("wishlist");
        assertEquals(0, ((BrowseCatalogueResponse) send(helper().get(builder(), listed)).a).getResultCount());
    }

    /**
     * The test takes the card of advert 11, which can be bought online, as the first child, and
     * advert 26, a private sale, as the second. The first hides its enquire button and the second
     * hides its cart button.
     */
    @Test
    public void wishlistCardsShareTheLinkAndOfferTheCartForABuyableAdvertElseTheContactMenu() {
        logIn("anna", "secret1");
        wishlist(11);
        wishlist(26);
        AccountActivity account = open(AccountTab.WISHLIST);
        BrowseFragment wishlist = page(account, BrowseFragment.class);
        // Both cards are read next, so the wait needs the response and at least two children.
        waitFor(() -> wishlist.response != null && wishlist.recyclerView.getChildCount() >= 2);
        View shop = wishlist.recyclerView.getChildAt(0);
        View privateSale = wishlist.recyclerView.getChildAt(1);
        assertTrue(texts(shop).contains("Carbon road bike"));
        assertEquals(View.GONE, shop.findViewById(R.id.enquire_btn).getVisibility());
        assertEquals(View.GONE, privateSale.findViewById(R.id.cart_btn).getVisibility());

        // Share sends ACTION_SEND whose text ends in the advert's slug and id.
        shop.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(account).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/carbon-road-bike/11"));

        shop.findViewById(R.id.cart_btn).performClick();
        // The cart button shows a dialog fragment that is found only by its tag, so the wait polls
        // the support fragment manager.
        waitFor(() -> account.getSupportFragmentManager().a("CartOptionsDialog") != null);

        privateSale.findViewById(R.id.enquire_btn).performClick();
        // Idling the main looper for 100 ms lets the delayed main-thread work that opens the
        // contact menu run before opened is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(wishlist.contactMenu.opened);
        // The email action opens GenericDetailActivity hosting ContactSellerFragment, named by
        // class, with seller id 9.
        wishlist.getView().findViewById(R.id.action_email).performClick();
        Intent contact = shadowOf(account).getNextStartedActivity();
        assertEquals(ContactSellerFragment.class.getName(), contact.getStringExtra("GenericDetailActivity.FragmentClass"));
        assertEquals(9L, contact.getLongExtra("garvetro.sellerID", 0));
    }

    @Test
    public void settingsSaveTheEditedProfileOnTheServerAndRefuseAnEmptiedName() {
        logIn("anna", "secret1");
        AccountActivity account = open(AccountTab.SETTINGS);
        ProfileFragment profile = page(account, ProfileFragment.class);
        waitFor(() -> texts(profile.getView()).contains("anna@example.org"));

        // The edit button switches the form into editing. Submitting a changed first name shows an
        // "Updated" toast, and the server's session details confirm the new value.
        profile.getView().findViewById(R.id.btn_edit).performClick();
        type(profile.getView().findViewById(R.id.etxt_first_name), "Annabel");
        profile.getView().findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Annabel", ((UserDetailResponse) send(helper().get(builder(), new RequestDtos.SessionDetailsRequest())).a).getFirstName());
        // The edit button is visible again, so a successful save leaves editing mode.
        assertEquals(View.VISIBLE, profile.getView().findViewById(R.id.btn_edit).getVisibility());

        profile.getView().findViewById(R.id.btn_edit).performClick();
        type(profile.getView().findViewById(R.id.etxt_last_name), "");
        // An emptied last name puts name_error on its input layout, and the server still holds the
        // previous surname, so nothing was saved.
        profile.getView().findViewById(R.id.btnSubmit).performClick();
        TextInputLayout lastName = profile.getView().findViewById(R.id.last_name_text_input_layout);
        assertEquals(account.getString(R.string.name_error), String.valueOf(lastName.getError()));
        assertEquals("Berg", ((UserDetailResponse) send(helper().get(builder(), new RequestDtos.SessionDetailsRequest())).a).getSurname());
    }

    @Test
    public void billingShowsTheBillsTheDropInStandInLeavesThemUnpaidAndAZeroBillIsSettledFree() {
        logIn("anna", "secret1");
        AccountActivity account = open(AccountTab.BILLING);
        BillingFragment billing = page(account, BillingFragment.class);
        // The seed has four bills for this user. The pay button is visible because some of them
        // are unpaid.
        waitFor(() -> texts(billing.getView()).contains("4 Bills"));
        assertEquals(View.VISIBLE, billing.payFab.getVisibility());

        // The first row opens a dialog whose single text holds the paid date, the amount with its
        // tax, and the listing, one per line.
        billing.billsList.getChildAt(0).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Paid 01/06/2024\nAmount: $5.00 ($0.45 tax)\nListing: Old steel road bike"));
        ShadowDialog.getLatestDialog().dismiss();

        billing.payFab.performClick();
        AlertDialog payAll = (AlertDialog) ShadowDialog.getLatestDialog();
        // The pay-all dialog counts the two outstanding bills and their sum, $15.00.
        assertTrue(texts(payAll.getWindow().getDecorView()).contains("2 outstanding items, $15.00"));
        payAll.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both conditions are awaited: the fragment must hold the total and have dropped its
        // loading dialog before the started activity is read.
        waitFor(() -> billing.unpaidTotal != null && billing.loadingDialog == null);
        // BigDecimal.equals also compares scale, so 15.00 would not equal 15. stripTrailingZeros
        // makes the check depend on the value alone.
        assertEquals(new BigDecimal("15"), billing.unpaidTotal.stripTrailingZeros());
        // The client token opened the Drop-in for the fragment; its stand-in's answer goes back.
        ShadowActivity.IntentForResult payment = shadowOf(account).getNextStartedActivityForResult();
        assertEquals("$15.00", payment.intent.getStringExtra("com.braintreepayments.api.dropin.EXTRA_AMOUNT"));
        // Building DropInActivity runs its lifecycle and records a result code and intent.
        // receiveResult forwards them to the account activity as Android would.
        Activity dropIn = Robolectric.buildActivity(DropInActivity.class, payment.intent).setup().get();
        shadowOf(account).receiveResult(payment.intent, shadowOf(dropIn).getResultCode(), shadowOf(dropIn).getResultIntent());
        // After that result, unpaidTotal is cleared and no toast is shown, while the server still
        // reports 15 outstanding, so the bills stayed unpaid.
        assertNull(billing.unpaidTotal);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(new BigDecimal("15"), outstanding());

        // Row 2 is settled without the Drop-in: it turns Paid and shows the single-bill success
        // dialog, yet the outstanding total and bill 502 are unchanged, so only that bill was
        // marked.
        billing.billsList.getChildAt(2).performClick();
        waitFor(() -> texts(billing.billsList.getChildAt(2)).contains("Paid"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(account.getString(R.string.billing_success_single)));
        assertEquals(new BigDecimal("15"), outstanding());
        assertEquals("unpaid", bill(502).getStatus());
    }

    /**
     * Paying bills 502 and 503 with a total of 15.00 and no nonce is refused with 422 and changes
     * nothing. The same request with a nonce returns 200 and pays both.
     */
    @Test
    public void payingAllUnpaidBillsOfAPositiveTotalNeedsAPaymentNonce() {
        logIn("anna", "secret1");
        RequestDtos.PayAllUnpaidBillsRequest pay = new RequestDtos.PayAllUnpaidBillsRequest()
                .setBillingIds(new ArrayList<>(List.of(502L, 503L))).setTotal(new BigDecimal("15.00"));
        assertEquals(422, send(helper().post(builder(), pay)).c.b);
        assertEquals("unpaid", bill(503).getStatus());

        assertEquals(200, send(helper().post(builder(), pay.setPaymentMethodNonce("nonce-given-by-a-test"))).c.b);
        assertEquals("paid", bill(502).getStatus());
        assertTrue(bill(503).getPaidDate() != null);
        // signum tests for zero whatever the scale, where equals with BigDecimal.ZERO would fail
        // on 0.00.
        assertEquals(0, outstanding().signum());
    }

    private static IonHelper helper() {
        // The tests rely on requests made through this helper running as whichever user logIn last
        // logged in.
        return SessionManager.instance.getIonHelper();
    }

    private static c.l.b.y.m builder() {
        // Each call makes a new request builder from the application instance, used for one
        // request.
        return helper().ion.a(GarvetroApplication.instance);
    }

    private static void logIn(String name, String password) {
        // Credentials go onto the shared session before login. The wait needs both checks, so a
        // login that is still in progress is not taken as done.
        SessionManager session = SessionManager.instance;
        session.username = name;
        session.password = password;
        session.login();
        waitFor(() -> session.isLoggedIn() && !session.loggingIn);
    }

    private static void wishlist(long advertId) {
        // Adds the advert to the list named "wishlist" and fails at once unless the server answers
        // 200.
        assertEquals(200, send(helper().post(builder(), new RequestDtos.WishlistRequest().setList_name("wishlist").setAdvert_id(advertId))).c.b);
    }

    private static BigDecimal outstanding() {
        // Reads the server's total outstanding from a fresh billing request, so it reflects any
        // payment made earlier in the test.
        return ((BillingResponse) send(helper().get(builder(), new RequestDtos.BillingsRequest())).a).getTotal_outstanding();
    }

    private static Bill bill(long id) {
        // Searches the full billing list by id. An unknown id fails the test with AssertionError
        // rather than returning null.
        for (Bill bill : ((BillingResponse) send(helper().get(builder(), new RequestDtos.BillingsRequest())).a).getBillings()) {
            if (bill.getId() == id) {
                return bill;
            }
        }
        throw new AssertionError("no bill " + id);
    }

    private static AccountActivity open(AccountTab tab) {
        // The tab is chosen by enum name in the extra. setup runs create, start and resume, so the
        // tab fragments exist when this returns.
        Intent intent = new Intent(GarvetroApplication.instance, AccountActivity.class).putExtra("AccountActivity.showTabTag", tab.name());
        return Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
    }

    private static <A extends Activity> A startNext(Activity from, Class<A> type) {
        // Takes the next recorded intent off the queue and builds that activity. If none was
        // started, the intent passed is null.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static Intent waitForStarted(Activity from) {
        // peek leaves the intent queued while polling, and get then consumes it, so successive
        // calls return successive started intents in start order.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static <F extends Fragment> F page(androidx.fragment.app.FragmentActivity activity, Class<F> type) {
        // Returns the first fragment of the type among those added to the activity's support
        // fragment manager, or null. Fragments nested in child managers are not searched.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Types into a field as a user would: it takes the focus, gets the text, and keeps the focus. */
    private static void type(View field, String text) {
        field.requestFocus();
        ((TextView) field).setText(text);
    }

    /**
     * Walks depth first, a view before its children, and collects text from hidden views too,
     * since visibility is never checked.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static c.l.b.v<?> send(IonHelper.PendingRequest<?> request) {
        // A lambda cannot assign a local variable, so the response goes into a one-element array.
        // The error argument is ignored, so only a non-null response ends the wait.
        c.l.b.v<?>[] outcome = new c.l.b.v<?>[1];
        request.execute().a((e, response) -> outcome[0] = response);
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }
}
