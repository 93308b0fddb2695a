package app.advert.listing.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseFragment2;
import c.l.b.v;

import com.ixdanor.R;
import com.braintreepayments.api.dropin.DropInResult;
import com.garvetro.activity.account.newadvert.NewAdvertActivity;
import com.garvetro.appsapi.createlisting.requestresponse.AdvertSingleDocument;
import com.garvetro.appsapi.mobile.RequestDtos;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Third listing step: publishes the saved advert, optionally upgraded to a featured ad. The
 * advert's unpaid bills are then looked up (BillingCallback); a positive total is paid through
 * the payment screen (ClientTokenCallback, result code 900), otherwise the bills are settled or a
 * closing message is shown.
 */
public class FeaturedUpgradeFragment extends BaseFragment2 {
    /** The request code of the payment screen, as ClientTokenCallback starts it. */
    public static final int PAYMENT_REQUEST = 900;

    public AdvertSingleDocument advert;
    public long advertId;
    public ArrayList imageUris;
    /** Whether the advert is featured already; then there is nothing to upgrade. */
    public boolean isFeatured;

    /** The unpaid total of this advert's bills, and their ids, from the last billing response. */
    public BigDecimal billTotal = BigDecimal.ZERO;
    public ArrayList<Long> unpaidBillIds = new ArrayList<>();

    public Dialog loadingDialog;
    public CheckBox featuredCheckBox;

    public static void setUnpaidBillIds(FeaturedUpgradeFragment fragment, ArrayList<Long> ids) {
        fragment.unpaidBillIds = ids;
    }

    public static ArrayList<Long> getUnpaidBillIds(FeaturedUpgradeFragment fragment) {
        return fragment.unpaidBillIds;
    }

    public static void dismissLoadingDialog(FeaturedUpgradeFragment fragment) {
        fragment.hideLoadingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_step_three, container, false);
        featuredCheckBox = (CheckBox) rootView.findViewById(R.id.cb_featured);
        rootView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publish();
            }
        });
        updateViews();
        return rootView;
    }

    /** Shows the advert handed over by the previous step. */
    @Override
    public boolean refresh() {
        updateViews();
        return false;
    }

    public final void updateViews() {
        if (featuredCheckBox == null) {
            return;
        }
        // A featured advert stays featured: the box is ticked and locked.
        featuredCheckBox.setChecked(isFeatured);
        featuredCheckBox.setEnabled(!isFeatured);
    }

    /** Upgrades the advert first when that was chosen, then looks up what is to be paid. */
    public final void publish() {
        if (advert == null || loadingDialog != null) {
            return;
        }
        showLoadingDialog(getString(R.string.submitting));
        if (!isFeatured && featuredCheckBox != null && featuredCheckBox.isChecked()) {
            RequestDtos.UpgradeToFeaturedRequest request = new RequestDtos.UpgradeToFeaturedRequest()
                    .setAdvertId(advertId)
                    .setFeatured(true);
            getIonHelper().post(getIonBuilder(), request).execute().a(new VoidCallback() {
                @Override
                public void onSuccess(v<Void> response) {
                    isFeatured = true;
                    updateViews();
                    loadBills();
                }

                @Override
                public void onFailure(v<Void> response) {
                    hideLoadingDialog();
                    super.onFailure(response);
                }
            });
        } else {
            loadBills();
        }
    }

    public final void loadBills() {
        getIonHelper().get(getIonBuilder(), new RequestDtos.BillingsRequest()).execute().a(new BillingCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PAYMENT_REQUEST) {
            return;
        }
        DropInResult result = data == null ? null
                : (DropInResult) data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
        if (resultCode == Activity.RESULT_OK && result != null && result.getPaymentMethodNonce() != null) {
            payUnpaidBills(result.getPaymentMethodNonce().getNonce());
        } else {
            // Not paid: the advert is saved and its bills stay open; publishing again retries.
            hideLoadingDialog();
            Toast.makeText(getContext(), "Payment cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    /** Settles this advert's unpaid bills with the payment method's nonce (null when nothing is owed). */
    public final void payUnpaidBills(String nonce) {
        if (loadingDialog == null) {
            showLoadingDialog(getString(R.string.processing_payment));
        }
        final RequestDtos.PayAllUnpaidBillsRequest request = new RequestDtos.PayAllUnpaidBillsRequest()
                .setTotal(billTotal)
                .setPaymentMethodNonce(nonce)
                .setBillingIds(unpaidBillIds);
        getIonHelper().post(getIonBuilder(), request).execute().a(new VoidCallback() {
            @Override
            public void onSuccess(v<Void> response) {
                hideLoadingDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setCancelable(false);
                if (request.billing_ids != null && request.billing_ids.size() >= 2) {
                    builder.setMessage(getString(R.string.billing_success_several_format, request.billing_ids.size()));
                } else {
                    builder.setMessage(R.string.billing_success_single);
                }
                builder.setPositiveButton(R.string.continue_, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((NewAdvertActivity) getActivity()).close();
                    }
                });
                builder.show();
            }

            @Override
            public void onFailure(v<Void> response) {
                hideLoadingDialog();
                super.onFailure(response);
            }
        });
    }

    public final void showLoadingDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View contentView = LayoutInflater.from(builder.getContext()).inflate(R.layout.dialog_loading, null);
        ((TextView) contentView.findViewById(R.id.text1)).setText(message);
        builder.setView(contentView);
        builder.setCancelable(false);
        loadingDialog = builder.show();
    }

    public final void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        hideLoadingDialog();
        featuredCheckBox = null;
        super.onDestroyView();
    }

    @Override
    public boolean canGoBack() {
        // The advert is saved by now; the earlier steps are not reopened from here.
        return false;
    }
}
