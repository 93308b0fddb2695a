/*
 * Shows the user's bills in a pull-to-refresh list, with a floating button that pays every unpaid
 * bill at once. loadBills fetches the list under the /api/mobile base path, stores it in bills and
 * calls updateUi. updateUi rebinds the adapter, updates the count and shows the pay button only
 * while some bill has status "unpaid". A RESULT_OK result arriving in onActivityResult with
 * PAY_ALL_UNPAID_REQUEST leads to payAllUnpaid, which posts unpaidTotal and unpaidBillIds with the
 * payment nonce. Those two fields are the pending-payment state: they survive recreation through
 * the saved bundle and are cleared when the payment is cancelled or fails.
 */
package app.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdanor.R;
import com.braintreepayments.api.dropin.DropInResult;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garvetro.appsapi.mobile.Bill;
import com.garvetro.appsapi.mobile.BillingResponse;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.network.IonHelper;
import com.garvetro.ui.ScrollAwareFABBehavior;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment2;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;
import app.ui.widget.fab.CommonUtils;
import app.util.AdvertViews;
import app.util.FormatUtils;

public class BillingFragment extends BaseFragment2 {

    /**
     * Request code matched in onActivityResult; results carrying any other code are ignored by
     * this fragment.
     */
    private static final int PAY_ALL_UNPAID_REQUEST = 900;

    /**
     * Stays null until the first successful load, and onResume reads null as "not loaded yet".
     */
    public ArrayList<Bill> bills;
    public RecyclerView billsList;
    public SwipeRefreshLayout refreshLayout;
    public Dialog loadingDialog;
    public TextView countText;
    public FloatingActionButton payFab;

    /**
     * Pending payment total; the pay button only builds a confirmation while this is null, so a
     * pending payment blocks starting another.
     */
    public BigDecimal unpaidTotal;
    public ArrayList<Long> unpaidBillIds;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment framework adds the
        // returned view itself.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_billing, container, false);

        billsList = view.findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        billsList.setLayoutManager(llm);
        // The list's own size does not depend on adapter contents, so item changes skip a full
        // relayout of the RecyclerView.
        billsList.setHasFixedSize(true);

        refreshLayout = view.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeColors(AdvertViews.refreshColors());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        countText = view.findViewById(R.id.txt_count);

        payFab = view.findViewById(R.id.fab);
        payFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs loaded bills and no pending payment, otherwise the click does nothing.
                if (unpaidTotal == null && bills != null) {
                    BigDecimal total = BigDecimal.ZERO;
                    ArrayList<Long> ids = new ArrayList<>();
                    for (Bill bill : bills) {
                        // Calling equals on the constant tolerates a null status. For example,
                        // unpaid 10.00, paid 5.50 and unpaid 2.25 give a total of 12.25 and two
                        // ids.
                        if ("unpaid".equals(bill.getStatus())) {
                            total = total.add(bill.getTotal());
                            ids.add(bill.getId());
                        }
                    }

                    // No dialog is shown when nothing is unpaid.
                    if (ids.size() != 0) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle("Pay all unpaid");
                        dialog.setMessage(String.format("%d outstanding items, %s", ids.size(),
                                FormatUtils.formatCurrency(total, false)));

                        // Not cancellable, so the dialog closes only through Cancel or Pay.
                        dialog.setCancelable(false);
                        dialog.setNegativeButton(R.string.cancel, null);
                        // The total and ids computed above are handed to the Pay button's
                        // listener.
                        dialog.setPositiveButton("Pay", new PaymentClickListener(BillingFragment.this, total, ids));
                        dialog.show();
                    }
                }
            }
        });

        // Hide the progress bar in favor of SwipeRefreshLayout
        view.findViewById(R.id.bar).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps bills across configuration changes, so onResume does not
        // refetch them.
        setRetainInstance(true);

        if (savedInstanceState != null) {
            // Restores under the same keys onSaveInstanceState writes; an absent key or a stored
            // null leaves the total null.
            unpaidTotal = (BigDecimal) savedInstanceState.getSerializable("mBillTotal");
            // Absent when the ids were null at save time, in which case unpaidBillIds stays null.
            long[] ids = savedInstanceState.getLongArray("mUnpaidBillIds");
            if (ids != null) {
                unpaidBillIds = CommonUtils.boxLongs(ids);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null total is stored as null, so restoring it gives null again.
        outState.putSerializable("mBillTotal", unpaidTotal);
        if (unpaidBillIds != null) {
            outState.putLongArray("mUnpaidBillIds", CommonUtils.toLongArray(unpaidBillIds));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips loading when data exists or a request is already in flight, while refresh always
        // reloads.
        if (bills == null && !isLoading()) {
            loadBills();
        }
        // Runs even without data, so the pay button stays hidden until bills arrive.
        updateUi();
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public void onLoadingStateChanged() {
        super.onLoadingStateChanged();

        // Posting runs the update later on the UI thread, and isLoading() is read at that time
        // rather than when the change was signalled.
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(isLoading());
                    }
                }
            });
        }
    }

    @Override
    public boolean refresh() {
        loadBills();
        // The reload only starts here and finishes asynchronously; the result is false either way.
        return false;
    }

    @Override
    public IonHelper createApiHelper() {
        IonHelper helper = super.createApiHelper();
        // Every request this fragment builds uses the /api/mobile base path.
        helper.basePath = "/api/mobile";
        return helper;
    }

    public final void loadBills() {
        RequestDtos.BillingsRequest request = new RequestDtos.BillingsRequest();
        // A successful response replaces the whole bills list before redrawing.
        createApiHelper().get(getIonBuilder(), request).execute().a(new BaseCallback() {
            @Override
            public void onSuccess(Object result) {
                BillingResponse response = (BillingResponse) result;
                bills = response.getBillings();
                updateUi();
            }
        });
    }

    @SuppressLint("RestrictedApi")
    public final void updateUi() {
        boolean hasUnpaidBilling = false;
        if (bills != null) {
            // After the first load the existing adapter is reused and only its copy of the list is
            // swapped.
            if (billsList.getAdapter() instanceof BillAdapter) {
                ((BillAdapter) billsList.getAdapter()).setBills(bills);
            } else {
                billsList.setAdapter(new BillAdapter(bills));
            }

            // Produces text such as "3 Bills", also for a single bill.
            countText.setText(bills.size() + " Bills");
            if (bills != null) {
                for (Bill order : bills) {
                    if ("unpaid".equals(order.getStatus())) {
                        hasUnpaidBilling = true;
                        break;
                    }
                }
            }
        }

        // Visible only when at least one bill is unpaid, and gone while bills is still null.
        payFab.setVisibility(hasUnpaidBilling ? View.VISIBLE : View.GONE);
        // When the button uses the scroll-aware behavior, the same visibility is locked on that
        // behavior too.
        if (payFab.getLayoutParams() instanceof CoordinatorLayout.LayoutParams &&
                ((CoordinatorLayout.LayoutParams) payFab.getLayoutParams()).getBehavior() instanceof ScrollAwareFABBehavior) {
            ((ScrollAwareFABBehavior) ((CoordinatorLayout.LayoutParams) payFab.getLayoutParams()).getBehavior())
                    .lockVisibility(hasUnpaidBilling ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Non-cancellable progress dialog; the reference is kept so dismissLoadingDialog can close it.
     */
    public final void showLoadingDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(alertDialogBuilder.getContext());
        View contentView = inflater.inflate(R.layout.dialog_loading, null);
        ((TextView) contentView.findViewById(R.id.text1)).setText(message);

        alertDialogBuilder.setView(contentView);
        alertDialogBuilder.setCancelable(false);
        // show() returns the dialog it creates, which is what gets stored.
        loadingDialog = alertDialogBuilder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PAY_ALL_UNPAID_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // The drop-in result is read by its extra key, and only its payment method nonce
                // is sent on.
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                payAllUnpaid(result.getPaymentMethodNonce().getNonce());
            } else {
                // Any other result code clears the pending state, so the pay button can open a
                // confirmation again.
                unpaidTotal = null;
                unpaidBillIds = null;
            }
        }
    }

    /**
     * Expects unpaidTotal and unpaidBillIds to be set, since both go into the request unchanged.
     */
    public final void payAllUnpaid(String nonce) {
        showLoadingDialog(getString(R.string.submitting));
        final RequestDtos.PayAllUnpaidBillsRequest request = new RequestDtos.PayAllUnpaidBillsRequest()
                .setTotal(unpaidTotal)
                .setPaymentMethodNonce(nonce)
                .setBillingIds(unpaidBillIds);
        createApiHelper().post(getIonBuilder(), request).execute().a(new VoidCallback() {
            @Override
            public void onSuccess(c.l.b.v<Void> result) {
                // Reloading fetches the new statuses, which hides the pay button once nothing is
                // unpaid.
                loadBills();

                AlertDialog.Builder success = new AlertDialog.Builder(getContext());
                success.setTitle("Success");
                success.setPositiveButton(R.string.done, null);
                // Two or more ids use the plural format with the count, for example 3 gives the
                // several-bills text with 3. Zero, one or null ids use the single-bill text.
                if (request.billing_ids != null && request.billing_ids.size() >= 2) {
                    success.setMessage(getString(R.string.billing_success_several_format, request.billing_ids.size()));
                } else {
                    success.setMessage(R.string.billing_success_single);
                }
                success.show();
            }

            @Override
            public void onFailure(Exception e, c.l.b.v<Void> result) {
                // Closes the submitting dialog opened at the start of payAllUnpaid.
                dismissLoadingDialog();
                // Every answer clears the pending state, so the user can pay or retry again.
                unpaidTotal = null;
                unpaidBillIds = null;
                // Then hands the error to the base callback's own failure handling.
                super.onFailure(e, result);
            }
        });
    }

    /**
     * Nulling the reference makes a repeated call do nothing.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Adapter over its own copy of the bills, rendering each row with list_item_billing.
     */
    public class BillAdapter extends BaseListAdapter {
        public final BillingFragment fragment = BillingFragment.this;
        public List<Bill> bills;

        public BillAdapter(List<Bill> bills) {
            setBills(bills);
        }

        public final void setBills(List<Bill> bills) {
            // Copying keeps later changes to the caller's list out of the adapter, and a null list
            // gives an empty adapter.
            List<Bill> items = new ArrayList<>();
            if (bills != null) {
                items.addAll(bills);
            }
            this.bills = items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListViewHolder listView = (ListViewHolder) holder;
            Bill bill = (Bill) getItem(position);

            c.b.b_2 helper = listView.getHelper();
            helper.c(R.id.order_status);
            helper.a((CharSequence) FormatUtils.titleCase(bill.getStatus()));
            helper = listView.getHelper();
            helper.c(R.id.order_id);
            helper.a((CharSequence) ("ID: " + bill.getId()));
            helper = listView.getHelper();
            helper.c(R.id.item_price);
            helper.a((CharSequence) ("Amount: " + FormatUtils.formatCurrency(bill.getTotal(), false)));
            helper = listView.getHelper();
            helper.c(R.id.order_type);
            // Underscores become spaces before title casing, so "one_time" is shown as the
            // title-cased "one time".
            helper.a((CharSequence) ("Type: " + FormatUtils.titleCase(bill.getBillingType().replaceAll("_", " "))));

            // A null status is mapped to "" because switching on a null String throws
            // NullPointerException. "" then falls to the default icon.
            switch (bill.getStatus() == null ? "" : bill.getStatus()) {
                case "unpaid":
                    helper = listView.getHelper();
                    helper.c(R.id.status_image);
                    helper.d(R.drawable.clock);
                    break;
                case "cancelled":
                    helper = listView.getHelper();
                    helper.c(R.id.status_image);
                    helper.d(R.drawable.close_circle);
                    break;
                // Paid and any unrecognised status share the check icon.
                case "paid":
                default:
                    helper = listView.getHelper();
                    helper.c(R.id.status_image);
                    helper.d(R.drawable.checkbox_marked_circle);
                    break;
            }

            // Each bind installs a listener for this bill, so a recycled row never keeps the
            // previous bill's listener.
            listView.itemView.setOnClickListener(new BillClickListener(this, bill));
        }

        @Override
        public int getItemViewType(int position) {
            // The layout id doubles as the view type, which onCreateViewHolder passes to
            // ListViewHolder to inflate.
            return R.layout.list_item_billing;
        }

        @Override
        public List<Bill> getItemList() {
            // Returns the adapter's copy made in setBills.
            return bills;
        }
    }
}
