/*
 * Receives the client token requested by BillClickListener and launches the Braintree drop-in
 * payment screen for the fragment's unpaidTotal. The drop-in also offers Google Pay, using the
 * same formatted total marked as a final price in the app locale's currency. On failure, one
 * overload dismisses the loading dialog and the other clears the pending total and bill ids, so a
 * later tap can start over.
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

public class BillTokenCallback extends BaseCallback {
	public final BillClickListener listener;

	public BillTokenCallback(final BillClickListener listener) {
		// BaseCallback is an inner class of BaseFragment2, so the fragment is supplied as the
		// enclosing instance through a qualified super call.
		listener.holder.fragment.super();
		this.listener = listener;
	}

	@Override
	public void onSuccess(final Object obj) {
		// braintree drop-in
		final String token = ((ClientTokenResponse) obj).getClient_token();
		final AppLocale locale = GarvetroApplication.getAppLocale();
		// unpaidTotal was set before the token request. It is formatted once, so Google Pay and
		// the drop-in show the identical amount string.
		final String amount = FormatUtils.formatCurrency(this.listener.holder.fragment.unpaidTotal, false);
		final GooglePaymentRequest googleRequest = new GooglePaymentRequest()
				.transactionInfo(TransactionInfo.newBuilder().setTotalPrice(amount)
						.setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
						.setCurrencyCode(locale.getCurrencyCode()).build());
		// The drop-in result comes back to the fragment under request code 900.
		this.listener.holder.fragment.startActivityForResult(
				new DropInRequest().clientToken(token).googlePaymentRequest(googleRequest).amount(amount)
						.getIntent(this.listener.holder.fragment.getContext()),
				900);
	}

	@Override
	public void onFailure(final Exception ex, final v info) {
		// This overload only dismisses the dialog and leaves unpaidTotal and unpaidBillIds as they
		// are.
		this.listener.holder.fragment.dismissLoadingDialog();
		super.onFailure(ex, info);
	}

	@Override
	public void onFailure(final v info) {
		// A failed token request frees the bill for another tap.
		this.listener.holder.fragment.unpaidTotal = null;
		this.listener.holder.fragment.unpaidBillIds = null;
		super.onFailure(info);
	}
}
