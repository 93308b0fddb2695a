/*
 * Switches a cart line item between click-and-collect and buy-online delivery when its checkbox is
 * tapped. onClick chooses the delivery type from the new checked state and the item's availability
 * flags, then sends a PUT carrying the line item id and that type. The nested callback reloads the
 * cart on success. On failure it rebinds the rows and passes the error to the fragment's handler.
 * When the wanted mode is not available, no request is sent.
 */
package app.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import app.base.BaseFragment2;

import com.garvetro.appsapi.mobile.CartLineItem;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.model.MPConstants;

public class ClickAndCollectClickListener implements View.OnClickListener {
    public final ShoppingCartFragment.CartAdapter parent;
    public final CartLineItem lineItem;

    public ClickAndCollectClickListener(ShoppingCartFragment.CartAdapter parent, CartLineItem item) {
        this.parent = parent;
        this.lineItem = item;
    }

    @Override
    public void onClick(View view) {
        RequestDtos.CheckoutLineItemRequest body = new RequestDtos.CheckoutLineItemRequest()
                .setLine_item_id(lineItem.getId());
        boolean checked = ((CheckBox) view).isChecked();

        // Checked means click and collect and unchecked means buy online; for example, ticking an
        // item whose click-and-collect flag is false falls through to the else branch.
        if (checked && lineItem.getClickAndCollectAvailable()) {
            body.setDelivery_type(MPConstants.Availability.click_and_collect.name());
        } else if (!checked && lineItem.getBuyOnlineAvailable()) {
            body.setDelivery_type(MPConstants.Availability.buy_online.name());
        } else {
            Toast.makeText(parent.fragment.getContext(), "Unable to buy online or click and collect", Toast.LENGTH_SHORT).show();
            // The rows are rebound here because the tap has already flipped the checkbox, even
            // though nothing was sent.
            parent.notifyDataSetChanged();
            return;
        }

        parent.fragment.createApiHelper().put(parent.fragment.getIonBuilder(), body).execute()
                .a(new ClickAndCollectCallback(this));
    }

    public class ClickAndCollectCallback extends BaseFragment2.VoidCallback {
        public final ClickAndCollectClickListener listener;

        public ClickAndCollectCallback(ClickAndCollectClickListener listener) {
            // VoidCallback is an inner class of BaseFragment2, so its constructor needs an
            // enclosing fragment instance, which this qualified super call supplies.
            listener.parent.fragment.super();
            this.listener = listener;
        }

        @Override
        public void onFailure(c.l.b.v<Void> errorResponse) {
            listener.parent.notifyDataSetChanged();
            listener.parent.fragment.handleApiError(errorResponse);
        }

        @Override
        public void onSuccess(c.l.b.v<Void> result) {
            ShoppingCartFragment.reloadCart(listener.parent.fragment);
        }
    }
}
