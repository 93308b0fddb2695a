/*
 * Shows the shopping cart as a flat list of rows and drives checkout from it: store headers, line
 * items, store footers, address rows, an optional save-details switch and a totals row. Cart loads
 * go through fetchOrderDetails and CartLoadCallback into bindCart, which stores the reply, stamps
 * lastCartLoadTime and rebuilds CartAdapter. Paying runs startPaymentFlow, which checks the cart,
 * sets pendingPayment to the total and asks for a client token. CheckoutPaymentCallback then opens
 * the drop-in screen with request code 900, and onActivityResult finalizes the order with the
 * returned nonce. pendingPayment and saveOrderDetailsToUser survive recreation through the
 * saved-state bundle, and a non-null pendingPayment blocks a second payment until the flow ends.
 */
package app.cart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment2;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;
import app.network.ApiCallback;
import app.session.SessionManager;
import app.ui.widget.fab.CommonUtils;
import app.util.AdvertViews;
import app.util.FieldBinder;
import app.util.FormatUtils;
import b.b.k.k.a_2;
import b.i.d.m;
import c.b.b_2;
import c.l.b.v;

import com.koushikdutta.ion.Response;

import com.ixdanor.R;
import com.braintreepayments.api.dropin.DropInResult;
import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.activity.home.HomeActivity;
import com.garvetro.adapter.DividerItemDecoration;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.CartFooter;
import com.garvetro.appsapi.mobile.CartHeader;
import com.garvetro.appsapi.mobile.CartLineItem;
import com.garvetro.appsapi.mobile.CartResponse;
import com.garvetro.appsapi.mobile.CheckoutAddress;
import com.garvetro.appsapi.mobile.CheckoutFinalizeResponse;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.Store;
import com.garvetro.appsapi.mobile.Variant;
import com.garvetro.module.IAnalyticsTracker;
import com.garvetro.network.IonHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartFragment extends BaseFragment2 {

    /**
     * Amount being paid. It is non-null from startPaymentFlow until the finalize call completes,
     * the drop-in screen returns without an OK result, or the token request fails, and it doubles
     * as the lock against a second payment.
     */
    public BigDecimal pendingPayment;
    public View doneButton;
    public RecyclerView cartList;
    public CartResponse cart;
    /**
     * Millis of the last bindCart; it stays 0 until then, so the first onResume always loads when
     * no load is running.
     */
    public long lastCartLoadTime;
    /**
     * Tri-state, where null means not yet chosen; rebuildItems sets it to true for logged-in users
     * while it is still null.
     */
    public Boolean saveOrderDetailsToUser;

    // *************************************************************************
    // Fragment
    // *************************************************************************

    @Override
    public IonHelper createApiHelper() {
        // basePath is set on every new helper, so each request made in this class resolves under
        // /api/mobile.
        IonHelper helper = super.createApiHelper();
        helper.basePath = "/api/mobile";
        return helper;
    }

    @Override
    public boolean isNavigationEnabled() {
        return true;
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = savedInstanceState;
        if (bundle != null) {
            pendingPayment = (BigDecimal) bundle.getSerializable("mPendingPayment");
            if (bundle.containsKey("mSaveOrderDetailsToUser")) {
                // The key exists only when a non-null value was saved, so its absence restores
                // null rather than false.
                saveOrderDetailsToUser = (Boolean) bundle.getBoolean("mSaveOrderDetailsToUser");
            } else {
                saveOrderDetailsToUser = null;
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_shopping_cart, container, false);

        doneButton = view.findViewById(R.id.btnDone);
        // Pressing done runs the payment checks through onPayClicked.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingCartFragment.onPayClicked(ShoppingCartFragment.this);
            }
        });

        cartList = (RecyclerView) view.findViewById(R.id.recyclerview);
        cartList.setLayoutManager(new LinearLayoutManager(getActivity()));
        cartList.setHasFixedSize(true);
        cartList.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.abc_list_divider_holo_light)));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads at most once a minute and never while a load is running. With a load stamped at
        // 10,000 ms, a resume at 65,000 skips because 70,000 is not below 65,000, while a resume
        // at 75,000 reloads.
        if (!isLoading()) {
            long now = System.currentTimeMillis();
            if (lastCartLoadTime + 1000 * 60 < now) {
                fetchOrderDetails();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 900: result of the Braintree drop-in payment screen
        if (requestCode == 900) {
            if (resultCode == Activity.RESULT_OK) {

                // The cart is captured now so the purchase tracked on success is the one that was
                // paid for, even if bindCart replaces the cart field in the meantime.
                final CartResponse finalCart = cart;

                final ProgressDialog progress = new ProgressDialog(getContext());
                progress.setMessage(getString(R.string.processing_payment));
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();

                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                // The nonce from the drop-in result and the locked pendingPayment total are sent
                // together to finalize the order.
                String nonce = result.getPaymentMethodNonce().getNonce();
                RequestDtos.CheckoutFinalizeRequest request = new RequestDtos.CheckoutFinalizeRequest()
                        .setTotal(pendingPayment)
                        .setPaymentMethodNonce(nonce)
                        .setDevice_id(SessionManager.instance.wishlist.getDeviceID());
                // The save-details choice is sent only for logged-in users; guests leave it unset.
                if (SessionManager.instance.isLoggedIn()) {
                    request.setSave_order_details_to_user(saveOrderDetailsToUser);
                }
                createApiHelper()
                        .post(getIonBuilder(), request)
                        .execute()
                        .a(new ReviewPrompt(){

                            // The spinner closes, and pendingPayment is cleared after the base
                            // handling in super.onCompleted, which lets startPaymentFlow accept a
                            // new attempt.
                            @Override
                            public void onCompleted(Exception e, Response response){
                                progress.dismiss();
                                super.onCompleted(e, response);
                                pendingPayment = null;
                            }

                            @Override
                            public void logError(Response error) {
                                super.logError(error);
                            }

                            @Override
                            public void onSuccess(Object object) {
                                CheckoutFinalizeResponse result = (CheckoutFinalizeResponse) object;

                                // A missing order id shows as the literal text unknown in the
                                // message.
                                String orderId = result.getOrderId() == null ? "unknown" : result.getOrderId().toString();

                                IAnalyticsTracker tracker = GarvetroApplication.getAnalyticsTracker();
                                if (tracker != null){
                                    tracker.trackPurchase(finalCart, result);
                                }

                                // The order empties the cart, so the session's cart count drops to
                                // zero without a reload.
                                SessionManager.instance.setCartCount(0);

                                a_2 dialog = new a_2(getContext());
                                dialog.b(R.string.cart_success_title);

                                dialog.b(R.string.cart_success_button_continue, new AppReviewClickListener(this));

                                String message;
                                // Logged-in users get one message format plus a button toward
                                // their orders; guests get a different format and no such button.
                                // In both cases a non-empty server message is appended on its own
                                // line: order 42 with the message Ships Monday gives the formatted
                                // text, a newline, then Ships Monday.
                                if (SessionManager.instance.isLoggedIn()) {
                                    message = getString(R.string.cart_success_logged_in_format, orderId);
                                    if (!FormatUtils.isEmpty(result.getMessage())) {
                                        message = message + "\n" + result.getMessage();
                                    }
                                    dialog.a(R.string.account_my_orders, new AccountTabClickListener(this));
                                } else {
                                    message = getString(R.string.cart_success_not_logged_in_format, orderId);
                                    if (!FormatUtils.isEmpty(result.getMessage())) {
                                        message = message + "\n" + result.getMessage();
                                    }
                                }
                                dialog.a.h = message;
                                dialog.a.r = false;
                                dialog.b();
                            }
                        });
            } else {
                // Any non-OK result from the drop-in screen, a cancel included, releases the
                // payment lock. An error dialog appears only when the result data carries an
                // exception.
                pendingPayment = null;
                Exception error = data != null
                        ? (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR")
                        : null;
                if (error != null) {
                    a_2 builder = new a_2(getActivity());
                    // Falls back to toString when the exception has no message, so the text is
                    // never null.
                    builder.a.h = error.getMessage() != null ? error.getMessage() : error.toString();
                    builder.b(android.R.string.ok, null);
                    builder.b();
                }
                // Returning here keeps a 900 result from reaching the 303 check below.
                return;
            }
        }
        // 303: result of the address editor
        if (requestCode == 303 && resultCode == Activity.RESULT_OK) {
            // The edited address comes back under the same key the editor was given, and
            // saveCheckoutAddress posts it, with CartResponseCallback handling the reply.
            saveCheckoutAddress((CheckoutAddress) data.getSerializableExtra("mCheckoutAddress"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null pendingPayment is stored as null, so a cleared payment comes back null in
        // onCreate.
        outState.putSerializable("mPendingPayment", pendingPayment);
        if (saveOrderDetailsToUser != null) {
            outState.putBoolean("mSaveOrderDetailsToUser", saveOrderDetailsToUser.booleanValue());
        }
        super.onSaveInstanceState(outState);
    }

    // *************************************************************************
    // ShoppingCartFragment
    // *************************************************************************

    public final void fetchOrderDetails() {
        RequestDtos.CheckoutOrderDetails checkoutOrderDetails = new RequestDtos.CheckoutOrderDetails();
        // The reply lands in CartLoadCallback, which hands it to bindCart.
        createApiHelper().get(getIonBuilder(), checkoutOrderDetails).execute().a(new CartLoadCallback(this));
    }

    public final void saveCheckoutAddress(CheckoutAddress param) {
        RequestDtos.CheckoutOrderDetails request = new RequestDtos.CheckoutOrderDetails();
        // The same order-details request type is posted with the address as its body, so reading
        // and saving share one request type.
        request.bodyParameters = param;
        createApiHelper().post(getIonBuilder(), request).execute().a(new CartResponseCallback(this));
    }

    public final void startPaymentFlow() {
        List<String> errors = new ArrayList();
        // The checks run in order of precedence. A payment in flight or an empty cart each stop
        // with a single message; otherwise every missing billing field is listed, plus every
        // missing shipping field when shipping is required.
        if (pendingPayment != null) {
            errors.add("Error: payment in process");
        } else if (cart == null || FormatUtils.isEmpty(cart.getStores()) || cartList.getAdapter() == null) {
            // cartList has no adapter before the first bindCart, so paying before any cart load
            // also yields No items.
            errors.add("No items");
        } else {
            if (FormatUtils.isEmpty(cart.getBillingAddress())) {
                errors.add("Please enter a billing address");
            }
            if (FormatUtils.isEmpty(cart.getBillingFirstName())) {
                errors.add("Please enter a billing name");
            }
            if (cart.isShippingAddressRequired()) {
                if (FormatUtils.isEmpty(cart.getAddress())) {
                    errors.add("Please enter a shipping address");
                }
                if (FormatUtils.isEmpty(cart.getFirstName())) {
                    errors.add("Please enter a shipping name");
                }
            }
        }
        if (errors.size() > 0) {
            // Messages are joined one per line, so a cart missing a billing name and a shipping
            // address shows two lines.
            String message = FormatUtils.join(errors, "\n", false);
            a_2 builder = new a_2(getActivity());
            builder.a.h = message;
            builder.b(android.R.string.ok, null);
            builder.b();
            return;
        }
        ProgressDialog progress = new ProgressDialog(getContext());
        progress.setMessage(getString(R.string.generating_payment));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();

        // The total is locked here, so later cart reloads do not change the amount for this
        // attempt; CheckoutPaymentCallback and the finalize request both read pendingPayment.
        pendingPayment = cart.getTotal();

        RequestDtos.PaymentClientTokenRequest paymentToken = new RequestDtos.PaymentClientTokenRequest();

        // The progress dialog is handed to the callback, which dismisses it on both outcomes.
        createApiHelper().get(getIonBuilder(), paymentToken).execute().a(new CheckoutPaymentCallback(this, progress));
    }

    /**
     * Static forwarders to instance members of the given fragment.
     */
    public static void onPayClicked(ShoppingCartFragment frag) {
        frag.startPaymentFlow();
    }

    public static Boolean getSaveOrderDetails(ShoppingCartFragment frag) {
        return frag.saveOrderDetailsToUser;
    }

    public static void reloadCart(ShoppingCartFragment frag) {
        frag.fetchOrderDetails();
    }

    public static void navigateHome(ShoppingCartFragment frag, Intent intent) {
        frag.openHomeThen(intent);
    }

    public static void updateAddress(ShoppingCartFragment frag, CheckoutAddress address) {
        frag.saveCheckoutAddress(address);
    }

    public static void bindCart(ShoppingCartFragment frag, CartResponse response) {
        boolean show;
        // The cart is replaced even with null, which rebuildItems shows as the empty-cart message.
        // The load time is stamped for the once-a-minute check in onResume.
        frag.cart = response;
        frag.lastCartLoadTime = System.currentTimeMillis();
        // A null cart counts as zero items, which also hides the done button below; the count is
        // pushed to the session in every case.
        int numberOfItems = frag.cart != null ? frag.cart.getNumLineItems() : 0;
        SessionManager.instance.setCartCount(numberOfItems);
        // An existing CartAdapter is rebuilt in place, so the list keeps its adapter; a new one is
        // created only when none is set yet.
        if (frag.cartList.getAdapter() instanceof CartAdapter) {
            ((CartAdapter) frag.cartList.getAdapter()).rebuildItems();
        } else {
            frag.cartList.setAdapter(frag.new CartAdapter());
        }
        View view = frag.doneButton;
        if (numberOfItems > 0) {
            show = true;
        } else {
            show = false;
        }
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static boolean shouldPromptReview(ShoppingCartFragment frag) {
        return frag.isReviewPromptDue();
    }

    public final boolean isReviewPromptDue() {
        long now = System.currentTimeMillis();
        SharedPreferences preferences = getActivity().getSharedPreferences("GarvetroUserPrefs", 0);
        // Any recorded never choice stops the prompt for good, and so does any reviewed version of
        // 1 or more.
        if (preferences.getInt("review.lastNeverVersion", 0) > 0) {
            return false;
        }
        int lastReviewedVersion = preferences.getInt("review.lastReviewedVersion", 0);
        preferences.getLong("review.lastReviewedTime", 0);
        if (lastReviewedVersion >= 1) {
            return false;
        }
        // Thirty days is 2,592,000,000 ms, computed in long arithmetic. With no reminder stored
        // the time reads 0, so the prompt is due at once.
        long thirtyDays = 1000L * 60 * 60 * 24 * 30;
        if (preferences.getLong("review.lastRemindedTime", 0) + thirtyDays < now) {
            return true;
        }
        return false;
    }

    public final void openHomeThen(Intent intent) {
        Intent homeIntent = new Intent(getActivity(), HomeActivity.class);
        homeIntent.addFlags(67108864);
        // With no follow-up intent only the home intent is started. Otherwise the home intent and
        // the given intent are added to b_4 in that order before a() is called.
        if (intent == null) {
            startActivity(homeIntent);
            return;
        }
        m stackBuilder = new m(getActivity());
        stackBuilder.b_4.add(homeIntent);
        stackBuilder.b_4.add(intent);
        stackBuilder.a();
    }

    // *************************************************************************
    // Inner classes
    // *************************************************************************

    public class CartAdapter extends BaseListAdapter {
        public final ShoppingCartFragment fragment = ShoppingCartFragment.this;

        /**
         * Flat row list returned by getItemList; each row's class picks its layout in
         * getItemViewType.
         */
        public List<Object> items;

        public CartAdapter() {
            // Stable ids rely on getItemId returning the same value for the same row across
            // rebuilds.
            this.setHasStableIds(true);
            this.rebuildItems();
        }

        @Override
        public List<Object> getItemList() {
            return this.items;
        }

        /**
         * Rebuilds the rows from the fragment's current cart; with no cart or no stores the list
         * is a single empty-cart string. Otherwise each store adds a CartHeader, its line items
         * and a CartFooter. The address rows follow, then the save-details switch for logged-in
         * users, then the totals row.
         */
        public final void rebuildItems() {
            List<Object> items = new ArrayList();
            if (cart == null || FormatUtils.isEmpty(cart.getStores())) {
                items.add(ShoppingCartFragment.this.getString(R.string.empty_cart_result));
            } else {
                int i;

                boolean needsAddressSeparation = cart.isShippingAddressRequired();
                Boolean same = null;

                for (i = 0; i < cart.getStores().size(); i++) {
                    Store store = (Store) cart.getStores().get(i);
                    items.add(new CartHeader(store));
                    items.addAll(store.getCartLineItems());
                    store.getCartLineItems().toString();
                    items.add(new CartFooter(store));
                }

                // When shipping is not required, same stays null, so only a billing row appears.
                // When it is required and equal, one shipping row is titled shipping and billing
                // details. When it is required and different, a shipping row comes first, then a
                // billing row.
                if (needsAddressSeparation) {
                    same = cart.isBillingAndShippingEqual();
                    AddressRow header = new AddressRow(false);
                    int titleRes = R.string.cart_title_shipping_details;
                    if (same) {
                        titleRes = R.string.cart_title_shipping_and_billing_details;
                    }
                    header.title = getString(titleRes);
                    items.add(header);
                }
                if (!Boolean.TRUE.equals(same)) {
                    AddressRow header = new AddressRow(true);
                    header.title = getString(R.string.cart_title_billing_details);
                    items.add(header);
                }

                if (SessionManager.instance.isLoggedIn()) {
                    // The default of true is set only when no value exists yet, so a restored or
                    // previously set value survives rebuilds.
                    if (saveOrderDetailsToUser == null) {
                        saveOrderDetailsToUser = true;
                    }
                    // Integer rows are layout ids and serve as their own view types.
                    items.add(Integer.valueOf(R.layout.shopping_cart_address_save_to_user_cb));
                }

                items.add(Integer.valueOf(R.layout.shopping_cart_footer_totals));
                int storeCount = cart.getStores().size();
                String s = "" + storeCount;
            }
            // notifyDataSetChanged redraws every row, since the whole list is replaced.
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // Line items use their server id. AddressRow hashes its title and side, Integer rows
            // hash to their value and Strings hash their text, so all of these keep the same id
            // across rebuilds.
            Object item = this.getItem(position);
            if (item instanceof CartLineItem) {
                return (long) ((CartLineItem) item).getId();
            }
            if (item instanceof CartResponse) {
                return (long) ((CartResponse) item).getId();
            }
            return (long) item.hashCode();
        }

        @Override
        public int getItemViewType(int position) {
            // Layout resource ids serve as view types, so onCreateViewHolder can switch on them
            // directly; anything unmatched maps to cell_empty.
            Object item = this.getItem(position);
            if (item instanceof Integer) {
                return (Integer) item;
            } else if (item instanceof CartHeader) {
                return R.layout.shopping_cart_header;
            } else if (item instanceof CartFooter) {
                return R.layout.shopping_cart_footer;
            } else if (item instanceof CartLineItem) {
                return R.layout.shopping_cart_card;
            } else if (item instanceof AddressRow) {
                return R.layout.shopping_cart_address_footer;
            } else {
                return R.layout.cell_empty;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Holders are built per layout id. Address rows and totals get their own holder
            // classes, the save-details row gets its change listener once at creation, and other
            // types get a plain ListViewHolder.
            ListViewHolder holder;
            switch (viewType) {
                case R.layout.shopping_cart_address_footer:
                    holder = new AddressViewHolder(parent, viewType);
                    break;
                case R.layout.shopping_cart_footer_totals:
                    holder = new TotalsViewHolder(parent, viewType);
                    break;
                case R.layout.shopping_cart_address_save_to_user_cb:
                    holder = new ListViewHolder(parent, viewType);
                    FieldBinder binder = holder.getHelper();
                    binder.c(R.id.check_address_save_to_user);
                    ((SwitchCompat) binder.d).setOnCheckedChangeListener(new CheckedChangeListener(this));
                    break;
                default:
                    holder = new ListViewHolder(parent, viewType);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            String imageUrl;
            ListViewHolder holder = (ListViewHolder) viewHolder;
            Object item = this.getItem(position);
            // Address and totals rows are matched by holder class, the save-details row by its
            // item, and the rest by item class.
            if (holder instanceof AddressViewHolder) {
                String address;
                AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
                AddressRow row = (AddressRow) item;
                boolean billing = row.isBilling;
                CharSequence sectionTitle = row.title;
                CartResponse cart = ShoppingCartFragment.this.cart;
                addressViewHolder.isBilling = billing;
                b_2 helper = addressViewHolder.getHelper();
                helper.c(R.id.shippingLabel);
                if (helper.d instanceof TextView) {
                    ((TextView) helper.d).setText(sectionTitle);
                }
                billing = addressViewHolder.isBilling;
                // isBilling picks the billing or the shipping fields throughout. The name puts a
                // space between first name and surname only when both exist, so only Lee gives
                // Lee, and Ann with Lee gives Ann Lee.
                CharSequence firstName = billing ? cart.getBillingFirstName() : cart.getFirstName();
                billing = addressViewHolder.isBilling;
                CharSequence surname = billing ? cart.getBillingSurname() : cart.getSurname();
                String displayName = "";
                if (!FormatUtils.isEmpty(firstName)) {
                    displayName = displayName + firstName;
                }
                if (!FormatUtils.isEmpty(surname)) {
                    if (displayName.length() > 0) {
                        displayName = displayName + " ";
                    }
                    displayName = displayName + surname;
                }
                // An email line is shown only to guests; logged-in users get null here.
                if (SessionManager.instance.isLoggedIn()) {
                    address = null;
                } else {
                    address = addressViewHolder.isBilling ? cart.getBillingEmailAddress() : cart.getEmailAddress();
                }
                addressViewHolder.addressText.setText(firstName);
                List<String> lines = null;
                // State and postcode form one comma-separated line, so NSW and 2000 give NSW,
                // 2000, which sits between the city and the country.
                NonEmptyStringPredicate predicate = new NonEmptyStringPredicate(addressViewHolder);
                String postCodeLine;
                if (addressViewHolder.isBilling) {
                    postCodeLine = FormatUtils.join(CommonUtils.filterList(CommonUtils.listOf(new String[]{cart.getBillingState(), cart.getBillingPostcode()}), predicate), ", ", false);
                    lines = CommonUtils.filterList(CommonUtils.listOf(new String[]{cart.getBillingAddress(), cart.getBillingCity(), postCodeLine, cart.getBillingCountry()}), predicate);
                } else {
                    postCodeLine = FormatUtils.join(CommonUtils.filterList(CommonUtils.listOf(new String[]{cart.getState(), cart.getPostcode()}), predicate), ", ", false);
                    lines = CommonUtils.filterList(CommonUtils.listOf(new String[]{cart.getAddress(), cart.getCity(), postCodeLine, cart.getCountry()}), predicate);
                }
                String country = addressViewHolder.isBilling ? cart.getBillingCountry() : cart.getCountry();
                // a lone country line is not worth showing
                if (lines.size() == 1) {
                    if (lines.contains(country)) {
                        lines.clear();
                    }
                }
                // Both inserts go to index 0, so the name ends up above the email, which sits
                // above the address lines.
                if (!FormatUtils.isEmpty(address)) {
                    lines.add(0, address);
                }
                if (displayName.length() > 0) {
                    lines.add(0, displayName);
                }
                addressViewHolder.addressText.setText(FormatUtils.join(lines, "\n", false));
            } else if (holder instanceof TotalsViewHolder) {
                TotalsViewHolder totalsViewHolder = (TotalsViewHolder) holder;
                CartResponse cart2 = cart;
                // Subtotal, delivery and total come from the cart as a whole, unlike the per-store
                // CartFooter rows.
                b_2 helper2 = totalsViewHolder.helper;
                helper2.c(R.id.subTotal);
                helper2.a((CharSequence) FormatUtils.formatCurrency(cart2.getSubtotal(), false));
                helper2 = totalsViewHolder.helper;
                helper2.c(R.id.delivery);
                helper2.a((CharSequence) FormatUtils.formatCurrency(cart2.getPostage(), false));
                helper2 = totalsViewHolder.helper;
                helper2.c(R.id.total);
                helper2.a((CharSequence) FormatUtils.formatCurrency(cart2.getTotal(), false));
                helper2 = totalsViewHolder.helper;
                helper2.c(R.id.couponCode);
                // The coupon listener gets the holder and the cart; it is attached only when d is
                // non-null after the couponCode lookup.
                AddCouponClickListener couponListener = new AddCouponClickListener(totalsViewHolder, cart2);
                View couponView = helper2.d;
                if (couponView != null) {
                    couponView.setOnClickListener(couponListener);
                }
            } else if (CommonUtils.objectsEqual(item, R.layout.shopping_cart_address_save_to_user_cb)) {
                FieldBinder binder2 = holder.getHelper();
                binder2.c(R.id.check_address_save_to_user);
                // getSaveOrderDetails is unboxed here. This row exists only for logged-in users,
                // and for them rebuildItems has already set the value.
                binder2.applyChecked(getSaveOrderDetails(ShoppingCartFragment.this).booleanValue());
            } else if (item instanceof CartHeader) {
                CartHeader header = (CartHeader) this.getItem(position);
                imageUrl = AdvertViews.resolveUrl(header.getImageUrl());
                b_2 helper3 = holder.getHelper();
                helper3.c(R.id.image);
                helper3.a(imageUrl);
                helper3 = holder.getHelper();
                helper3.c(R.id.name);
                helper3.a((CharSequence) header.getName());
            } else if (item instanceof CartFooter) {
                CartFooter footer = (CartFooter) this.getItem(position);
                b_2 helper4 = holder.getHelper();
                helper4.c(R.id.delivery);
                // Store footers use the one-argument formatCurrency, unlike the totals row.
                helper4.a((CharSequence) FormatUtils.formatCurrency(footer.getDelivery()));
                helper4 = holder.getHelper();
                helper4.c(R.id.total);
                helper4.a((CharSequence) FormatUtils.formatCurrency(footer.getTotal()));
            } else if (item instanceof CartLineItem) {
                CartLineItem lineItem = (CartLineItem) this.getItem(position);
                imageUrl = AdvertViews.resolveUrl(lineItem.getImageUrl());
                b_2 helper = holder.getHelper();
                helper.c(R.id.order_image);
                helper.a(imageUrl);
                helper = holder.getHelper();
                helper.c(R.id.item_name);
                helper.a((CharSequence) lineItem.getTitle());
                helper = holder.getHelper();
                helper.c(R.id.item_price);
                helper.a((CharSequence) FormatUtils.formatCurrency(lineItem.getTotal()));
                Variant selectedVariant = lineItem.getSelectedVariant();
                // Each option adds a line with a styled label, and Qty ends the text, so Size: M,
                // Colour: Red and Qty: 2 appear on three lines.
                AdvertViews.StyledText details = new AdvertViews.StyledText();
                int i;
                Variant.OptionValue optionValue;
                if (selectedVariant != null) {
                    List<Variant.OptionValue> optionValues = selectedVariant.getOptionValues();
                    for (i = 0; i < optionValues.size(); i++) {
                        optionValue = (Variant.OptionValue) optionValues.get(i);
                        details.appendStyled(optionValue.getOptionType() + ": ", AdvertViews.labelStyle());
                        details.appendText(optionValue.getName());
                        details.append('\n');
                    }
                }
                details.appendStyled("Qty: ", AdvertViews.labelStyle());
                details.appendText("" + lineItem.getQuantity());
                helper = holder.getHelper();
                helper.c(R.id.item_size);
                helper.a(details);

                helper = holder.getHelper();
                helper.c(R.id.clickCollectView);
                CheckBox clickCollectView = helper.b();

                // Click and collect shows only when it is available, and the box can be clicked
                // only when buy-online is also available. The other branch clears the listener
                // because holders are recycled and may carry one from an earlier item.
                if (lineItem.getClickAndCollectAvailable()) {
                    clickCollectView.setVisibility(View.VISIBLE);
                    clickCollectView.setChecked(lineItem.getClickAndCollect());
                    clickCollectView.setOnClickListener(new ClickAndCollectClickListener(this, lineItem));
                    clickCollectView.setClickable(lineItem.getBuyOnlineAvailable());
                } else {
                    clickCollectView.setOnClickListener(null);
                    clickCollectView.setVisibility(View.GONE);
                }

                helper = holder.getHelper();
                helper.c(R.id.btn_delete);
                // The delete and edit listeners each carry the line item they act on.
                RemoveFromCartClickListener removeListener = new RemoveFromCartClickListener(this, lineItem);
                View deleteView = helper.d;
                if (deleteView != null) {
                    deleteView.setOnClickListener(removeListener);
                }
                helper = holder.getHelper();
                helper.c(R.id.edit);
                // i is 0 when more than one quantity option exists and 8 otherwise, and it is
                // passed to g.
                if (lineItem.getQuantityOptions() != null && lineItem.getQuantityOptions().size() > 1) {
                    i = 0;
                } else {
                    i = 8;
                }
                helper.g(i);
                QuantityDialogClickListener quantityListener = new QuantityDialogClickListener(this, lineItem);
                View editView = helper.d;
                if (editView != null) {
                    editView.setOnClickListener(quantityListener);
                }
            } else if (item instanceof String) {
                // Only the empty-cart message is a String row.
                b_2 helper = holder.getHelper();
                helper.c(R.id.text1);
                helper.a((CharSequence) (String) item);
            }
        }
    }

    /** The reply handler of a checkout: the buttons of its success dialog reach the fragment through it. */
    public abstract class ReviewPrompt extends ApiCallback {
        public final ShoppingCartFragment owner = ShoppingCartFragment.this;
        public final ShoppingCartFragment fragment = ShoppingCartFragment.this;
    }

    public class TotalsViewHolder extends ListViewHolder {
        public final ShoppingCartFragment fragment = ShoppingCartFragment.this;

        public TotalsViewHolder(ViewGroup group, int layoutId) {
            super(group, layoutId);
            getHelper();
        }

        /**
         * The static accessors resolve through the holder's item view context and getContext2.
         */
        public static String stringFor(TotalsViewHolder holder, int resId) {
            return holder.itemView.getContext().getString(resId);
        }

        public static Context contextOf(TotalsViewHolder holder) {
            return holder.getContext2();
        }
    }

    public static class AddressRow {
        public boolean isBilling;
        public String title;

        public AddressRow(boolean isBilling) {
            this.isBilling = isBilling;
        }

        @Override
        public int hashCode() {
            // Title and side form the hash, so a billing row titled T hashes T_true and keeps its
            // stable id across rebuilds.
            return (this.title + "_" + this.isBilling).hashCode();
        }
    }

    public class AddressViewHolder extends ListViewHolder {
        public boolean isBilling;
        public TextView addressText;

        public AddressViewHolder(ViewGroup group, int layoutId) {
            super(group, layoutId);
            // Tapping an address row opens ShippingAddressFragment inside GenericDetailActivity
            // with the cart's current address and the shipping flag. The screen is titled shipping
            // and billing when shipping is required, and its result returns as request 303 to
            // onActivityResult.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = getString(cart.isShippingAddressRequired() ? R.string.cart_title_shipping_and_billing_details : R.string.cart_title_billing_details);
                    Intent data = GenericDetailActivity.createIntent(ShoppingCartFragment.this.getContext(), ShippingAddressFragment.class,
                            "ShoppingCartAddressFragment",
                            title);
                    data.putExtra("mCheckoutAddress", cart.makeUpdateAddressRequest());
                    data.putExtra("mShippingAddressRequired", cart.isShippingAddressRequired());
                    startActivityForResult(data, 303);
                }
            });
            // addressText is text2 in the row's view and receives the joined address.
            this.addressText = (TextView) itemView.findViewById(R.id.text2);
        }
    }
}
