/*
 * Opens order details for one invoice. The invoice is captured when its row is bound, and a click
 * launches a generic detail activity hosting OrderDetailsFragment with a title and that invoice
 * attached under the order key.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import com.ixdanor.R;
import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.appsapi.mobile.Invoice;

public class InvoiceClickListener implements View.OnClickListener {
    private final MyOrdersFragment.InvoicesAdapter adapter;
    private final Invoice invoice;

    public InvoiceClickListener(MyOrdersFragment.InvoicesAdapter adapter, Invoice invoice) {
        this.adapter = adapter;
        this.invoice = invoice;
    }

    @Override
    public void onClick(View view) {
        Intent intent = GenericDetailActivity.createIntent(adapter.fragment.getActivity(), OrderDetailsFragment.class, "OrderDetail", adapter.fragment.getString(R.string.order_details_title));
        intent.putExtra("garvetro.order", invoice);
        adapter.fragment.startActivity(intent);
    }
}
