/*
 * Receives the payment client token for a checkout started by ShoppingCartFragment and opens the
 * Braintree drop-in screen with it. On failure it clears the fragment's pendingPayment and reports
 * the error. On both outcomes it dismisses the progress dialog it was given.
 */
package app.cart;

import android.app.ProgressDialog;

import app.base.BaseFragment2;
import app.locale2.AppLocale;
import app.util.FormatUtils;

import c.l.b.v;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.models.GooglePaymentRequest;
import com.google.android.gms.wallet.TransactionInfo;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.ClientTokenResponse;

public class CheckoutPaymentCallback extends BaseFragment2.BaseCallback {

    public final ShoppingCartFragment owner;
    private final ProgressDialog progressDialog;

    public CheckoutPaymentCallback(ShoppingCartFragment outer, ProgressDialog progressDialog) {
        outer.super();
        this.owner = outer;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(Object object) {
        ClientTokenResponse response = (ClientTokenResponse) object;
        String token = response.getClient_token();

        AppLocale appLocale = GarvetroApplication.getAppLocale();

        // One formatted total feeds both the Google Pay transaction and the drop-in amount, so the
        // two always match, and it is the amount already locked in pendingPayment.
        String total = FormatUtils.formatCurrency(owner.pendingPayment, false);

        GooglePaymentRequest googlePaymentRequest = new GooglePaymentRequest();
        // 3: final total price status
        TransactionInfo transactionInfo = TransactionInfo.newBuilder()
                .setTotalPrice(total)
                .setTotalPriceStatus(3)
                .setCurrencyCode(appLocale.getCurrencyCode())
                .build();

        googlePaymentRequest.transactionInfo(transactionInfo);

        DropInRequest dropInRequest = new DropInRequest();
        dropInRequest.clientToken(token);
        dropInRequest.googlePaymentRequest(googlePaymentRequest);
        dropInRequest.amount(total);

        progressDialog.dismiss();

        // Request code 900 is the one onActivityResult checks before finalizing the order.
        owner.startActivityForResult(dropInRequest.getIntent(owner.getContext()), 900);
    }

    @Override
    public void onFailure(v error) {
        progressDialog.dismiss();
        // Clearing pendingPayment lets startPaymentFlow accept a new attempt.
        owner.pendingPayment = null;
        owner.handleApiError(error);
    }
}
