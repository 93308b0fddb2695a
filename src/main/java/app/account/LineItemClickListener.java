/*
 * Opens the detail fragment for one order line. A click pairs the captured line item with the
 * owning fragment's invoice, packs both as serializable arguments and hands a new LineItemFragment
 * to the base activity.
 */
package app.account;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garvetro.appsapi.mobile.Invoice;
import com.garvetro.appsapi.mobile.OrderLineItem;

public class LineItemClickListener implements View.OnClickListener {
    private final OrderDetailsFragment.OrderLineAdapter callback;
    private final OrderLineItem lineItem;

    public LineItemClickListener(OrderDetailsFragment.OrderLineAdapter callback, OrderLineItem lineItem) {
        this.callback = callback;
        this.lineItem = lineItem;
    }

    @Override
    public void onClick(View view) {
        OrderLineItem item = lineItem;
        // Read at click time, so the fragment's current invoice is used rather than one captured
        // when the row was bound.
        Invoice invoice = callback.fragment.invoice;

        Fragment f = new LineItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("garvetro.lineItem", item);
        args.putSerializable("garvetro.order", invoice);
        f.setArguments(args);
        callback.fragment.getBaseActivity().showFragment(0, f, "LineItemFragment");
    }
}
