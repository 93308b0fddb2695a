/*
 * Turns the payment client token into a Braintree Drop-in request and starts it for a result under
 * request code 900. The amount is fragment.billTotal, formatted once. The same text is the total
 * of a Google Pay request, given as a final price in the app locale's currency. A failure
 * dismisses the loading dialog and reports the error.
 */
package app.advert.listing.checkout;

import app.base.BaseFragment2;
import app.util.FormatUtils;
import c.l.b.v;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.models.GooglePaymentRequest;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.ClientTokenResponse;

public class ClientTokenCallback extends BaseFragment2.BaseCallback<ClientTokenResponse> {
    public final FeaturedUpgradeFragment fragment;

    public ClientTokenCallback(FeaturedUpgradeFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ClientTokenResponse response) {

        final String clientToken = response.getClient_token();
        // Formatted once and passed to both the Google Pay total and the Drop-in amount, so the
        // two always agree.
        final String formattedBillTotal = FormatUtils.formatCurrency(fragment.billTotal, false);

        GooglePaymentRequest googlePaymentRequest = new GooglePaymentRequest();
        final TransactionInfo googleTransactionInfo =
                TransactionInfo.newBuilder()
                        .setCurrencyCode(GarvetroApplication.getAppLocale().getCurrencyCode())
                        .setTotalPrice(formattedBillTotal)
                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                        .build();
        googlePaymentRequest.transactionInfo(googleTransactionInfo);

        final DropInRequest dropInRequest = new DropInRequest()
                .clientToken(clientToken)
                .amount(formattedBillTotal)
                .googlePaymentRequest(googlePaymentRequest);

        // The request code 900 identifies this Drop-in result when it returns to the fragment.
        fragment.startActivityForResult(dropInRequest.getIntent(fragment.getContext()), 900);
    }

    @Override
    public void onFailure(v error) {
        FeaturedUpgradeFragment.dismissLoadingDialog(fragment);
        fragment.handleApiError(error);
    }
}
