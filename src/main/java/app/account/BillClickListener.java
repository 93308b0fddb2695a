/*
 * Handles a tap on one bill row of the billing list. A bill whose status is not "unpaid" opens a
 * read-only dialog built from its status, a date, its total, its tax and its listing. An unpaid
 * bill starts a payment by storing its total and id on the shared BillingFragment, where
 * BillTokenCallback and payAllUnpaid read them. A positive total first requests a client token,
 * and that callback launches the drop-in payment screen. A zero or negative total skips the token.
 */
package app.account;

import android.view.View;

import app.util.FormatUtils;
import app.ui.widget.fab.CommonUtils;
import b.b.k.k.a_2;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.Bill;
import com.garvetro.appsapi.mobile.RequestDtos;

import java.math.BigDecimal;

public class BillClickListener implements View.OnClickListener {
	public final BillingFragment.BillAdapter holder;
	public final Bill bill;

	public BillClickListener(final BillingFragment.BillAdapter holder, final Bill bill) {
		this.holder = holder;
		this.bill = bill;
	}

	@Override
	public void onClick(final View v) {
		// Any status other than exactly "unpaid", including null, takes this dialog branch.
		if (!"unpaid".equals(this.bill.getStatus())) {
			// bill description
			final a_2 dialog = new a_2(this.holder.fragment.getActivity());
			dialog.a.f = FormatUtils.humanize(this.bill.getBillingType());
			String message;
			// The date shown is the first one CommonUtils.isWithinRange accepts: paidDate, for
			// paid bills only, then updatedAt. createdAt is the fallback and is not checked.
			if ("paid".equals(this.bill.getStatus())
					&& CommonUtils.isWithinRange(this.bill.getPaidDate())) {
				message = String.format("%s %s\nAmount: %s", FormatUtils.humanize(this.bill.getStatus()),
						FormatUtils.formatDate(this.bill.getPaidDate()),
						FormatUtils.formatCurrency(this.bill.getTotal(), false));
			} else if (CommonUtils.isWithinRange(this.bill.getUpdatedAt())) {
				message = String.format("%s %s\nAmount: %s", FormatUtils.humanize(this.bill.getStatus()),
						FormatUtils.formatDate(this.bill.getUpdatedAt()),
						FormatUtils.formatCurrency(this.bill.getTotal(), false));
			} else {
				message = String.format("%s %s\nAmount: %s", FormatUtils.humanize(this.bill.getStatus()),
						FormatUtils.formatDate(this.bill.getCreatedAt()),
						FormatUtils.formatCurrency(this.bill.getTotal(), false));
			}
			// Tax is appended only when non-zero, so a message ending "Amount: X" becomes "Amount:
			// X (Y tax)".
			if (!FormatUtils.isZero(this.bill.getTaxTotal())) {
				message = message + String.format(" (%s tax)",
						FormatUtils.formatCurrency(this.bill.getTaxTotal(), false));
			}
			if (this.bill.getAdvert() != null) {
				message = message + "\nListing: " + this.bill.getAdvert().getTitle();
			}
			dialog.a.h = message;
			dialog.b(R.string.ok, null);
			dialog.b();
		} else {
			// While unpaidTotal is non-null, taps on unpaid bills are ignored.
			// BillTokenCallback.onFailure(v) sets it back to null.
			if(this.holder.fragment.unpaidTotal == null)
			{
				// compareTo treats 0 and 0.00 alike, so either goes to the else branch, as does a
				// negative total.
				if (this.bill.getTotal().compareTo(BigDecimal.ZERO) > 0) {
					this.holder.fragment.unpaidTotal = this.bill.getTotal();
					this.holder.fragment.unpaidBillIds = CommonUtils.boxLongs(new long[]{this.bill.getId().longValue()});
					this.holder.fragment.showLoadingDialog(this.holder.fragment.getString(R.string.generating_payment));
					final RequestDtos.PaymentClientTokenRequest request = new RequestDtos.PaymentClientTokenRequest();
					this.holder.fragment.getIonHelper().get(this.holder.fragment.getIonBuilder(), request).execute()
							.a(new BillTokenCallback(this));
				} else {
					this.holder.fragment.unpaidTotal = BigDecimal.ZERO;
					this.holder.fragment.unpaidBillIds = CommonUtils.boxLongs(new long[]{this.bill.getId().longValue()});
					// No token is requested here, and payAllUnpaid receives null as its String
					// argument.
					this.holder.fragment.payAllUnpaid((String) null);
				}
			}
		}
	}
}
