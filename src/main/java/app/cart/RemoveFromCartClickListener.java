/*
 * Removes a line item from the cart when its remove control is tapped. onClick sends a DELETE
 * containing only the line item id. On success, the nested callback reports the removal to the
 * analytics tracker, shows a toast and reloads the cart. A failure is passed to the fragment's
 * error handler.
 */
package app.cart;

import android.view.View;
import android.widget.Toast;

import app.base.BaseFragment2;

import com.garvetro.appsapi.mobile.CartLineItem;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.application.GarvetroApplication;

public class RemoveFromCartClickListener implements View.OnClickListener {
    public final ShoppingCartFragment.CartAdapter parent;
    public final CartLineItem lineItem;

    public RemoveFromCartClickListener(ShoppingCartFragment.CartAdapter parent, CartLineItem item) {
        this.parent = parent;
        this.lineItem = item;
    }

    @Override
    public void onClick(View view) {
        RequestDtos.CheckoutLineItemRequest body = new RequestDtos.CheckoutLineItemRequest()
                .setLine_item_id(lineItem.getId());
        parent.fragment.createApiHelper().delete(parent.fragment.getIonBuilder(), body).execute()
                .a(new RemoveFromCartCallback(this));
    }

    public class RemoveFromCartCallback extends BaseFragment2.VoidCallback {
        public final RemoveFromCartClickListener listener;

        public RemoveFromCartCallback(RemoveFromCartClickListener listener) {
            // BaseFragment2's inner VoidCallback needs the fragment as its enclosing instance,
            // which this qualified super call provides.
            listener.parent.fragment.super();
            this.listener = listener;
        }

        @Override
        public void onFailure(c.l.b.v<Void> errorResponse) {
            listener.parent.fragment.handleApiError(errorResponse);
        }

        @Override
        public void onSuccess(c.l.b.v<Void> result) {
            // Tracking runs only after the server confirms the delete, so failed removals are not
            // reported.
            GarvetroApplication.getAnalyticsTracker().removeFromCart(listener.lineItem);
            Toast.makeText(listener.parent.fragment.getContext(), "Successfully removed", Toast.LENGTH_LONG).show();
            ShoppingCartFragment.reloadCart(listener.parent.fragment);
        }
    }
}
