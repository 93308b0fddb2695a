package app.cart;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.base.BaseFragment2;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.google.android.material.textfield.TextInputLayout;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.CartResponse;
import com.garvetro.appsapi.mobile.CheckoutAddress;
import com.garvetro.appsapi.mobile.RequestDtos;

// coupon click listener
public class AddCouponClickListener implements View.OnClickListener {
    // the current cart
    public final CartResponse cart;

    // the cart view holder
    public final ShoppingCartFragment.TotalsViewHolder owner;

    // constructor
    public AddCouponClickListener(ShoppingCartFragment.TotalsViewHolder owner, CartResponse cart) {
        // Keeps the cart as it was when this listener was made; the dialog pre-fills its coupon
        // code from this value, not from a later response.
        this.owner = owner;
        this.cart = cart;
    }

    // on click event
    @Override
    public void onClick(View v) {
        // create alert dialog builder and insert layout into the content
        b.b.k.k.a_2 builder = new b.b.k.k.a_2(ShoppingCartFragment.TotalsViewHolder.contextOf(owner));
        // The dialog layout is inflated without a parent because the dialog builder attaches it as
        // the dialog content.
        View content = LayoutInflater.from(builder.a.a).inflate(R.layout.dialog_coupon_add, null);
        builder.a(content);

        // build dialog and find its views
        b.b.k.k dialog = builder.b();
        Button btnCheckout = (Button) content.findViewById(R.id.btnCheckout);
        // This layout wraps the coupon input and shows the validation or API error under it.
        TextInputLayout etxt_coupon = (TextInputLayout) content.findViewById(R.id.etxt_coupon);
        EditText couponCode = (EditText) content.findViewById(R.id.couponCode);

        // add coupon code if we have
        if (cart.getCouponCode() != null) {
            // Pre-fills the code already on the cart so the user can see or change it.
            couponCode.setText(cart.getCouponCode());
        }

        // click listener for the apply button
        btnCheckout.setOnClickListener(new SubmitCouponListener(this, couponCode, etxt_coupon, dialog));
    }

    // submit coupon listener
    public class SubmitCouponListener implements View.OnClickListener {
        // private properties
        private final AddCouponClickListener clickListener;
        private final EditText couponCode;
        private final TextInputLayout etxt_coupon;
        private final b.b.k.k dialog;

        /**
         * Initializes a new instance of the {@link SubmitCouponListener} class.
         * @param clickListener The listener that opened the dialog.
         * @param couponCode The coupon code input.
         * @param etxt_coupon The layout that shows input errors.
         * @param dialog The coupon dialog.
         */
        public SubmitCouponListener(AddCouponClickListener clickListener, EditText couponCode, TextInputLayout etxt_coupon, b.b.k.k dialog) {
            this.clickListener = clickListener;
            this.couponCode = couponCode;
            this.etxt_coupon = etxt_coupon;
            this.dialog = dialog;
        }

        /**
         * On click event.
         * @param view The clicked view.
         */
        @Override
        public void onClick(View view) {
            // check if empty
            if (couponCode.getText().toString().trim().length() > 0) {
                // Clears an error left from an earlier attempt before the new request starts.
                etxt_coupon.setErrorEnabled(false);

                // API call
                CheckoutAddress checkoutAddress = new CheckoutAddress();
                // Only the coupon code is set, so the update request carries no address fields.
                checkoutAddress.setCouponCode(couponCode.getText().toString().trim());

                // start api request
                clickListener.owner.fragment.createApiHelper()
                    .post(clickListener.owner.fragment.getIonBuilder(), new RequestDtos.CheckoutOrderDetails().setBodyParameters(checkoutAddress))
                    .execute()
                    .a(new CouponResponseCallback(this));
            } else {
                // Empty input sends no request and leaves the dialog open with the help text as
                // the error.
                etxt_coupon.setError(ShoppingCartFragment.TotalsViewHolder.stringFor(clickListener.owner, R.string.cart_button_coupon_code_help));
            }
        }

        // on coupon response callback
        public class CouponResponseCallback extends BaseFragment2.BaseCallback {
            // private property
            private final SubmitCouponListener submitListener;

            // constructor
            public CouponResponseCallback(SubmitCouponListener submitListener) {
                // BaseCallback is an inner class of the fragment base, so it is built against the
                // owning fragment as its outer instance.
                submitListener.clickListener.owner.fragment.super();
                this.submitListener = submitListener;
            }

            // on success
            @Override
            public void onSuccess(Object result) {
                // bind order checkout
                CartResponse cart = (CartResponse) result;
                // The cart view is rebound from the response before the dialog closes.
                ShoppingCartFragment.bindCart(submitListener.clickListener.owner.fragment, cart);

                // close dialog and show toast
                submitListener.dialog.dismiss();
                // The toast appears only when the response has a coupon; the cart is rebound
                // either way.
                if (!FormatUtils.isEmpty(cart.getCoupon())) {
                    // format coupon message
                    String msg = submitListener.clickListener.owner
                        .itemView
                        .getContext()
                        .getString(R.string.cart_coupon_code_applied_format, cart.getCoupon());

                    // show message
                    Toast
                        .makeText(submitListener.clickListener.owner.getContext2(), msg, Toast.LENGTH_SHORT)
                        .show();
                }
            }

            // on error
            @Override
            public void onFailure(c.l.b.v apiError) {
                // set error text
                CharSequence error = GarvetroApplication.instance.appComponents.formatResponseError(apiError);
                // On failure the dialog stays open and the message appears under the input so the
                // user can retry.
                submitListener.etxt_coupon.setError(error);
            }

        }

    }

}
