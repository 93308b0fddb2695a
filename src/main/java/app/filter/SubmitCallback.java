/*
 * Handles the contact-seller request result. On success it shows a message dialog whose Done
 * button finishes the screen. On failure it dismisses the progress dialog before the base
 * callback's own failure handling.
 */
package app.filter;

import support.compat.dialog.DialogCompat;

import app.base.BaseFragment2;
import app.util.FormatUtils;

import c.l.b.v;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.RequestDtos;

public class SubmitCallback extends BaseFragment2.BaseCallback<RequestDtos.ErrorDataBase> {
    public SubmitCallback(ContactSellerFragment owner) {
        // Qualified super call, because the base callback is an inner class that needs the
        // fragment as its enclosing instance.
        owner.super();
        this.owner = owner;
    }

    public final ContactSellerFragment owner;

    @Override
    public void onSuccess(RequestDtos.ErrorDataBase result) {
        RequestDtos.ErrorDataBase response = result;
        DialogCompat.Builder builder = new DialogCompat.Builder(this.owner.getActivity());
        // The server's message is passed first, with the local success text as the fallback.
        builder.params.h = FormatUtils.firstNonEmpty(response.getMessage(), this.owner.getString(R.string.contact_seller_success));
        builder.setPositiveButton(R.string.done, new FinishOnClickListener(this));
        builder.params.r = false;
        builder.show();
    }

    @Override
    public void onFailure(Exception exception, v error) {
        if (this.owner.progressDialog != null) {
            this.owner.progressDialog.dismiss();
            // Nulled after dismissal so the check above skips it on a later call.
            owner.progressDialog = null;
        }
        super.onFailure(exception, error);
    }

}
