package app.advert.listing.checkout;

import android.content.DialogInterface;

import com.garvetro.activity.account.newadvert.NewAdvertActivity;

/**
 * The button of the closing message shown when the saved advert left nothing to pay: it closes
 * the dialog and the listing wizard.
 */
public class ErrorDialogListener implements DialogInterface.OnClickListener {
    public final BillingCallback callback;

    public ErrorDialogListener(BillingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback.fragment.getActivity() instanceof NewAdvertActivity) {
            ((NewAdvertActivity) callback.fragment.getActivity()).close();
        }
    }
}
