/*
 * Dialog button handler that starts payment of a given amount for a list of bill ids. It writes
 * both values onto the BillingFragment unconditionally. Then it either requests a client token,
 * handled by PaymentTokenCallback, or, for a zero or negative amount, calls payAllUnpaid directly.
 */
package app.account;

import android.content.DialogInterface;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.RequestDtos;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PaymentClickListener implements DialogInterface.OnClickListener {

	public final BigDecimal amount;
	public final ArrayList billIds;
	public final BillingFragment fragment;

	public PaymentClickListener(final BillingFragment fragment, final BigDecimal amount, final ArrayList billIds) {
		this.fragment = fragment;
		this.amount = amount;
		this.billIds = billIds;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// These fields are set before the request because the token callback reads the amount from
		// the fragment, not from this listener.
		this.fragment.unpaidTotal = this.amount;
		this.fragment.unpaidBillIds = this.billIds;
		if (this.fragment.unpaidTotal.compareTo(BigDecimal.ZERO) > 0) {
			fragment.showLoadingDialog(this.fragment.getString(R.string.generating_payment));
			final RequestDtos.PaymentClientTokenRequest request = new RequestDtos.PaymentClientTokenRequest();
			this.fragment.getIonHelper().get(this.fragment.getIonBuilder(), request).execute()
					.a(new PaymentTokenCallback(this));
		} else {
			this.fragment.payAllUnpaid((String) null);
		}
	}

}
