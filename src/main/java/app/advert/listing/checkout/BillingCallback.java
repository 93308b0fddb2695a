/*
 * Sums the unpaid bills for FeaturedUpgradeFragment's advert and decides how checkout continues.
 * The total goes into fragment.billTotal and the bill ids into the fragment's unpaid-id list. A
 * positive total leads to a payment client-token request handled by ClientTokenCallback. Matching
 * bills that add up to zero or less go straight to payUnpaidBills(null). With no matching unpaid
 * bills, the loading dialog is hidden and a message is built from one of two string resources,
 * chosen by whether the advert is new. A failure dismisses the loading dialog and passes the error
 * to handleApiError.
 */
package app.advert.listing.checkout;

import app.base.BaseFragment2;
import c.l.b.v;

import com.ixdanor.R;
import com.garvetro.activity.account.newadvert.NewAdvertActivity;
import com.garvetro.appsapi.mobile.Bill;
import com.garvetro.appsapi.mobile.BillingResponse;
import com.garvetro.appsapi.mobile.RequestDtos;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BillingCallback extends BaseFragment2.BaseCallback<BillingResponse> {
    public final FeaturedUpgradeFragment fragment;

    public BillingCallback(FeaturedUpgradeFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BillingResponse response) {
        // Both accumulators are reset first, so a repeated response never adds onto totals from an
        // earlier call.
        fragment.billTotal = BigDecimal.ZERO;
        FeaturedUpgradeFragment.setUnpaidBillIds(fragment, new ArrayList());
        for (Bill bill : response.getBillings()) {
            // The status must equal "unpaid" exactly. Bills without an advert are skipped, which
            // also keeps getAdvert().getId() from running on null.
            if ("unpaid".equals(bill.getStatus()) && bill.getAdvert() !=  null) {
                final long advertCurrent = bill.getAdvert().getId();
                if (advertCurrent == fragment.advertId) {
                    // Example: unpaid bills of 5.00 and 7.50 for this advert give billTotal 12.50
                    // and two ids; a bill for another advert adds nothing.
                    fragment.billTotal = fragment.billTotal.add(bill.getTotal());
                    FeaturedUpgradeFragment.getUnpaidBillIds(fragment).add(bill.getId());
                }
            }
        }

        // compareTo is used rather than equals, so a zero with another scale, such as 0.00, still
        // counts as zero.
        if (fragment.billTotal.compareTo(BigDecimal.ZERO) > 0) {
            // A new loading dialog is shown only if the fragment has none, so an existing one is
            // not replaced.
            if ( fragment.loadingDialog ==  null) {
                fragment.showLoadingDialog(fragment.getString(R.string.submitting));
            }
            final RequestDtos.PaymentClientTokenRequest paymentClientTokenRequest = new RequestDtos.PaymentClientTokenRequest();
            fragment.getIonHelper().get(fragment.getIonBuilder(), paymentClientTokenRequest).execute()
                    .a(new ClientTokenCallback(fragment));
        }
        else {
            // Reached when matching bills exist but their totals sum to zero or less, so the
            // client-token request is skipped.
            if (FeaturedUpgradeFragment.getUnpaidBillIds(fragment).size() > 0) {
                fragment.payUnpaidBills( null);
            }
            else {
                fragment.hideLoadingDialog();
                // The host activity must be a NewAdvertActivity, or this cast throws.
                boolean isNewAdvert = ((NewAdvertActivity) fragment.getActivity()).isNewAdvert();
                final b.b.k.k.a_2 builder = new b.b.k.k.a_2(fragment.getContext());
                builder.a.r = false;
                builder.a(isNewAdvert
                        ? R.string.ad_submitted_no_invoice
                        : R.string.ad_updated_no_invoice);
                builder.b(R.string.continue_, new ErrorDialogListener(this));
                builder.b();
            }
        }
    }

    @Override
    public void onFailure(v error) {
        FeaturedUpgradeFragment.dismissLoadingDialog(fragment);
        fragment.handleApiError(error);
    }
}
