/*
 * Lets the user change a cart line item's quantity through a dialog. onClick inflates the quantity
 * layout and fills a spinner with the item's quantity options, starting on its current quantity.
 * It then wires the confirm button to QuantityConfirmClickListener, which shares that spinner and
 * dialog. Confirming parses the selection and sends a PUT with the line item id and the new
 * quantity. When the answer arrives, QuantityUpdateCallback dismisses the dialog, then either
 * shows a toast and reloads the cart, or shows an error alert.
 */
package app.cart;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import app.base.BaseFragment2;
import app.util.AdvertViews;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.CartLineItem;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.ui.views.MaterialSpinner;

public class QuantityDialogClickListener implements View.OnClickListener {
    public final ShoppingCartFragment.CartAdapter parent;
    public final CartLineItem lineItem;

    public QuantityDialogClickListener(ShoppingCartFragment.CartAdapter parent, CartLineItem item) {
        this.parent = parent;
        this.lineItem = item;
    }

    @Override
    public void onClick(View view) {
        b.b.k.k.a_2 builder = new b.b.k.k.a_2(parent.fragment.getContext());
        LayoutInflater inflater = LayoutInflater.from(builder.a.a);
        // Inflated with a null root and not attached here; the view is handed to builder on the
        // next line.
        View dialogView = inflater.inflate(R.layout.dialog_quantity_options, null, false);
        builder.a(dialogView);

        // The dialog is obtained before the confirm listener is built, because that listener keeps
        // a reference to it so it can dismiss it once the server answers.
        final b.b.k.k dialog = builder.b();
        MaterialSpinner spinner = (MaterialSpinner) dialogView.findViewById(R.id.espinn_quant);

        // List of quantity options to choose from
        ArrayAdapter adapter = new ArrayAdapter<>(parent.fragment.getContext(),
                android.R.layout.simple_spinner_item, lineItem.getQuantityOptions());

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Set initial value
        AdvertViews.setSpinnerValue(spinner, lineItem.getQuantity());

        // Builds a text for the selected item; the result is not used
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos > -1) {
                    new StringBuilder(": ").append(parent.getItemAtPosition(pos)).toString();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Button to confirm quantity change
        Button checkoutBtn = (Button) dialogView.findViewById(R.id.btnCheckout);
        checkoutBtn.setOnClickListener(new QuantityConfirmClickListener(this, spinner, dialog));
    }

    /**
     * Confirm button handler. It holds the spinner to read the chosen quantity and the dialog to
     * close after the request completes.
     */
    public static class QuantityConfirmClickListener implements View.OnClickListener {
        public final QuantityDialogClickListener dialogListener;
        public final MaterialSpinner spinner;
        public final b.b.k.k dialog;

        public QuantityConfirmClickListener(QuantityDialogClickListener dialogListener, MaterialSpinner spinner, b.b.k.k dialog) {
            this.dialogListener = dialogListener;
            this.spinner = spinner;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Parse quantity from drop down selection
            Integer quantity = null;
            // Any failure leaves quantity null, because the broad catch swallows it. Examples are
            // no selection (getSelectedItem returns null) or text that is not a number.
            try { quantity = Integer.parseInt(spinner.getSelectedItem().toString()); } catch (Exception e) {}

            // When FormatUtils.isZero holds for quantity, the method returns without sending
            // anything and without dismissing the dialog.
            if (FormatUtils.isZero(quantity)) return;

            RequestDtos.CheckoutLineItemRequest body = new RequestDtos.CheckoutLineItemRequest()
                    .setLine_item_id(dialogListener.lineItem.getId())
                    .setQuantity(quantity);

            // Uses the same PUT request shape as the delivery-type change, but sets a quantity
            // instead of a delivery type.
            dialogListener.parent.fragment.createApiHelper()
                    .put(dialogListener.parent.fragment.getIonBuilder(), body)
                    .execute().a(new QuantityUpdateCallback(this));
        }

        /**
         * Result handler for the quantity PUT. It is an inner class, so it is tied to the
         * enclosing confirm listener and reaches the fragment through it.
         */
        public class QuantityUpdateCallback extends BaseFragment2.VoidCallback {
            public final QuantityConfirmClickListener confirmListener;

            public QuantityUpdateCallback(QuantityConfirmClickListener confirmListener) {
                // This qualified super call provides the fragment that BaseFragment2's inner
                // VoidCallback requires as its enclosing instance.
                confirmListener.dialogListener.parent.fragment.super();
                this.confirmListener = confirmListener;
            }

            @Override
            public void onSuccess(c.l.b.v<Void> result) {
                Toast.makeText(confirmListener.dialogListener.parent.fragment.getContext(),
                        R.string.success_quantity_update, Toast.LENGTH_LONG).show();
                // The cart is reloaded after the toast so that the list reflects the updated
                // quantity.
                ShoppingCartFragment.reloadCart(confirmListener.dialogListener.parent.fragment);
            }

            @Override
            public void onFailure(c.l.b.v<Void> errorResponse) {
                // On failure a separate alert is built from the quantity-change error strings and
                // the platform ic_dialog_alert drawable; the quantity dialog is already closed.
                b.b.k.k.a_2 builder = new b.b.k.k.a_2(confirmListener.dialogListener.parent.fragment.getContext());
                builder.b(R.string.error_heading_quantity_change);
                builder.a(R.string.error_update_quantity);
                builder.b(R.string.ok, null);
                builder.a.c = android.R.drawable.ic_dialog_alert;
                builder.b();
            }

            @Override
            public void onFailure(Exception exception, c.l.b.v<Void> result) {
                // Runs for every answer: it closes the quantity dialog before the base class hands
                // the answer to onSuccess or onFailure.
                confirmListener.dialog.dismiss();
                super.onFailure(exception, result);
            }
        }
    }
}
