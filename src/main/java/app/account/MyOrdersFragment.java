/*
 * Lists the account's orders as one row per invoice, with a count label and swipe-to-refresh.
 * loadOrders fetches from the mobile API once and then relies on the cached response until a
 * refresh. OrdersLoadCallback stores the result and calls updateList, which feeds InvoicesAdapter.
 * The adapter flattens orders into invoices, stamps each invoice with its order's delivery address
 * and wires each row to InvoiceClickListener. The fragment is retained, so the cached orders
 * survive view recreation.
 */
package app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdanor.R;
import com.garvetro.adapter.DividerItemDecoration;
import com.garvetro.appsapi.mobile.Invoice;
import com.garvetro.appsapi.mobile.Order;
import com.garvetro.appsapi.mobile.OrdersResponse;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.network.IonHelper;

import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;
import app.base.BaseFragment2;
import app.util.AdvertViews;
import app.util.FormatUtils;
import app.query.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersFragment extends BaseFragment2 {

    /**
     * Cached response; null until the first load succeeds.
     */
    public OrdersResponse orders;
    public TextView countLabel;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * There is no time window here: a cached response or a request in flight blocks any
     * non-refresh load, so onResume only fetches until a response is cached.
     */
    public final void loadOrders(boolean isRefresh) {
        if ((orders != null || isLoading()) && !isRefresh)
            return;

        RequestDtos.OrdersRequest request = new RequestDtos.OrdersRequest();
        createApiHelper()
                .get(getIonBuilder(), request)
                .execute()
                .a(new OrdersLoadCallback(this));
    }

    @Override
    public IonHelper createApiHelper() {
        // use the mobile API endpoints
        IonHelper helper = super.createApiHelper();
        helper.basePath = "/api/mobile";
        return helper;
    }

    @Override
    public void onLoadingStateChanged() {
        super.onLoadingStateChanged();

        // isLoading() is read when the posted runnable runs, not when the change was signalled.
        if (refreshLayout != null)
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null)
                        refreshLayout.setRefreshing(isLoading());
                }
            });
    }

    /**
     * Builds the adapter the first time and reuses it afterwards through setOrders; both paths
     * update the count label.
     */
    public final void updateList() {
        if (orders == null)
            return;

        if (recyclerView.getAdapter() instanceof InvoicesAdapter)
            ((InvoicesAdapter)recyclerView.getAdapter()).setOrders(orders);
        else
            recyclerView.setAdapter(new InvoicesAdapter(orders));
    }

    @Override
    public boolean refresh() {
        loadOrders(true);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so orders stays cached across configuration changes while the views are
        // rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_my_orders, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.abc_list_divider_holo_light)));

        // countLabel must be assigned before any adapter is built, because setOrders writes to it.
        countLabel = (TextView)view.findViewById(R.id.txt_count);

        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeColors(AdvertViews.refreshColors());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only when nothing is cached or in flight; updateList then shows the cached orders
        // straight away.
        loadOrders(false);

        updateList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public class InvoicesAdapter extends BaseListAdapter {
        // outer fragment, used by the invoice click listener
        final MyOrdersFragment fragment = MyOrdersFragment.this;
        /**
         * Invoices from every order, kept in order sequence and then invoice sequence.
         */
        public List<Invoice> invoices;

        public InvoicesAdapter(OrdersResponse orders) {
            setOrders(orders);
        }

        /**
         * Address example: name on parcel "Name" and full address "Addr" give "Name", a newline,
         * then "Addr"; an empty name gives just "Addr". The Invoice objects themselves are
         * modified, and a null response yields an empty list.
         */
        public final void setOrders(OrdersResponse orders) {
            List<Invoice> invoices = new ArrayList<>();
            if (orders != null) {
                for (Order order : orders.getOrders()) {
                    String fullAddress = "";
                    if (!FormatUtils.isEmpty(order.getNameOnParcel()))
                        fullAddress = fullAddress + order.getNameOnParcel() + "\n";
                    fullAddress += order.getFullAddress();
                    for (Invoice invoice : order.getInvoices()) {
                        invoice.setFullAddress(fullAddress);
                        invoices.add(invoice);
                    }
                }
            }
            this.invoices = invoices;

            // The plural suffix is added for every count except 1: counts 0 and 3 get it, and 1
            // does not.
            countLabel.setText(getString(R.string.orders_count_format, invoices.size(), invoices.size() != 1 ? getString(R.string.simple_plural) : ""));

            notifyDataSetChanged();
        }

        @Override
        public List<Invoice> getItemList() {
            return invoices;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout.
            return R.layout.list_item_my_orders;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            ListViewHolder holder = (ListViewHolder)vh;
            Invoice invoice = (Invoice)getItem(position);

            ViewFinder f = holder.getHelper();
            f.select(R.id.invoice_number);
            f.text(getString(R.string.order_invoice_no) + " " + invoice.getInvoiceNumber());

            f = holder.getHelper();
            f.select(R.id.total);
            f.text(getString(R.string.total) + " " + FormatUtils.formatCurrency(invoice.getTotal()));

            f = holder.getHelper();
            f.select(R.id.delivery_method);
            f.text(getString(R.string.order_delivery_method) + " " + FormatUtils.humanize(invoice.getDeliveryType()));

            f = holder.getHelper();
            f.select(R.id.sale_date);
            f.text(getString(R.string.order_sale_date) + " " + FormatUtils.formatShortDate(invoice.getPaidAt()));

            f = holder.getHelper();
            // A fresh listener bound to this row's invoice is attached on every bind, so recycled
            // rows open the invoice they currently show. It is not attached if the layout has no
            // such view.
            f.select(R.id.view);
            InvoiceClickListener listener = new InvoiceClickListener(this, invoice);
            if (f.view != null)
                f.view.setOnClickListener(listener);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListViewHolder(parent, viewType);
        }
    }
}
