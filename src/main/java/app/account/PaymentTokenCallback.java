/*
 * Same token handling as BillTokenCallback, but started from PaymentClickListener's dialog. The
 * client token opens the Braintree drop-in for the fragment's unpaidTotal, with a Google Pay
 * request carrying the same formatted amount as a final price in the app locale's currency. The
 * failure overloads either dismiss the loading dialog or clear the pending total and bill ids.
 */
package app.account;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.models.GooglePaymentRequest;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.ClientTokenResponse;

import app.locale2.AppLocale;
import app.base.BaseFragment2.BaseCallback;
import app.util.FormatUtils;
import c.l.b.v;

public class PaymentTokenCallback extends BaseCallback {

	public final PaymentClickListener listener;

	public PaymentTokenCallback(final PaymentClickListener listener) {
		// This is a qualified super call: the fragment is the enclosing instance that
		// BaseCallback, an inner class of BaseFragment2, requires.
		listener.fragment.super();
		this.listener = listener;
	}

	@Override
	public void onSuccess(final Object obj) {
		// braintree drop-in
		final String token = ((ClientTokenResponse) obj).getClient_token();
		final AppLocale locale = GarvetroApplication.getAppLocale();
		// Formatted once, so the Google Pay total and the drop-in amount match exactly.
		final String amount = FormatUtils.formatCurrency(this.listener.fragment.unpaidTotal, false);
		final GooglePaymentRequest googleRequest = new GooglePaymentRequest()
				.transactionInfo(TransactionInfo.newBuilder().setTotalPrice(amount)
						.setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
						.setCurrencyCode(locale.getCurrencyCode()).build());
		// Request code 900 is also used by BillTokenCallback, so results from both payment paths
		// cannot be told apart by request code.
		this.listener.fragment.startActivityForResult(
				new DropInRequest().clientToken(token).googlePaymentRequest(googleRequest).amount(amount)
						.getIntent(this.listener.fragment.getContext()),
				900);
	}

	@Override
	public void onFailure(final Exception ex, final v info) {
		this.listener.fragment.dismissLoadingDialog();
		super.onFailure(ex, info);
	}

	@Override
	public void onFailure(final v info) {
		// A failed token request frees the pay button for another tap.
		this.listener.fragment.unpaidTotal = null;
		this.listener.fragment.unpaidBillIds = null;
		super.onFailure(info);
	}

}
