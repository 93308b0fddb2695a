/*
 * Shows one paid order. onCreate reads the Invoice from the fragment arguments under
 * "garvetro.order". onCreateView inflates the layout, writes the invoice number, the paid date,
 * the seller, the carrier, the address and the tracking into their views, then lists the invoice's
 * line items in a vertical RecyclerView. OrderLineAdapter keeps its own copy of those items and
 * binds each one to a row: image, title-cased status, name, total, quantity, and a click listener
 * built from the adapter and the item. The screen reports itself as not refreshable.
 */
package app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.Invoice;
import com.garvetro.appsapi.mobile.OrderLineItem;

import app.base.BaseFragment2;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;
import app.util.AdvertViews;
import app.util.FieldBinder;
import app.util.FormatUtils;
import c.b.b_2;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsFragment extends BaseFragment2 {

    public FieldBinder views;
    public Invoice invoice;
    public RecyclerView lineItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, invoice stays null. onCreateView reads it with no check, so callers
        // must supply the "garvetro.order" extra.
        if (getArguments() != null) {
            invoice = (Invoice) getArguments().getSerializable("garvetro.order");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_details, container, false);

        views = new FieldBinder(v);

        views.c(R.id.invoice_number).a((CharSequence) invoice.getInvoiceNumber());
        views.c(R.id.sale_date).a((CharSequence) FormatUtils.formatDate(invoice.getPaidAt(), "dd/MM/yy"));
        views.c(R.id.seller_name).a((CharSequence) invoice.getSellerName());
        views.c(R.id.delivery_method).a((CharSequence) invoice.getPostageCarrier());
        views.c(R.id.address).a((CharSequence) invoice.getFullAddress());
        views.c(R.id.tracking).a((CharSequence) invoice.getPostageTracking());

        lineItems = (RecyclerView) v.findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        lineItems.setLayoutManager(mLayoutManager);
        // The adapter is built from the invoice's line items each time the view is created, so
        // showing a different invoice means creating the view again.
        RecyclerView.Adapter mAdapter = new OrderDetailsFragment.OrderLineAdapter(invoice.getLineItems());
        lineItems.setAdapter(mAdapter);

        return v;
    }

    /**
     * Returns false so the base fragment treats this screen as static; in this class the invoice
     * comes only from the arguments.
     */
    @Override
    public boolean isRefreshable() {
        return false;
    }

    /**
     * Simple adapter to bind {@link OrderLineItem} to the list view
     */
    public class OrderLineAdapter extends BaseListAdapter {
        public final OrderDetailsFragment fragment = OrderDetailsFragment.this;

        public List<OrderLineItem> items;

        /**
         * Copies the given items into a new ArrayList, so later changes to the caller's list do
         * not reach the adapter; a null list gives an empty adapter with no rows.
         */
        public OrderLineAdapter(ArrayList<OrderLineItem> items) {
            List<OrderLineItem> l = new ArrayList<OrderLineItem>();
            if (items != null) {
                l.addAll(items);
            }
            this.items = l;
            notifyDataSetChanged();
        }

        @Override
        public List<OrderLineItem> getItemList() {
            return items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListViewHolder h = (ListViewHolder) holder;

            OrderLineItem o = (OrderLineItem) getItem(position);

            h.getHelper().c(R.id.img).a(AdvertViews.resolveUrl(o.getAdvert_image_url()));
            h.getHelper().c(R.id.order_status).a((CharSequence) FormatUtils.titleCase(o.getStatus()));
            h.getHelper().c(R.id.item_name).a((CharSequence) o.getName());
            // The total is appended as returned, with no currency formatting, so a total of 12.5
            // shows as "Total: $12.5" and a quantity of 3 shows as "Qty: 3 item(s)".
            h.getHelper().c(R.id.item_price).a((CharSequence) new StringBuilder("Total: $").append(o.getTotal()).toString());
            h.getHelper().c(R.id.order_quant).a((CharSequence) new StringBuilder("Qty: ").append(o.getQuantity()).append(" item(s)").toString());

            b_2 clickHelper = h.getHelper();
            clickHelper.c(R.id.view);
            // A new listener is made on every bind from this adapter and the item now at this
            // position, so a recycled row is tied to the item it currently shows.
            LineItemClickListener listener = new LineItemClickListener(this, o);
            View clickView = clickHelper.d;
            if (clickView != null) {
                clickView.setOnClickListener(listener);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every row returns the same layout id as its view type, and onCreateViewHolder passes
            // that id straight to ListViewHolder, so all rows use list_item_line_item.
            return R.layout.list_item_line_item;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListViewHolder(parent, viewType);
        }

    }

}
