/*
 * Handles the seller phone lookup started by ContactClickListener. When a number comes back, it
 * offers a chooser to dial it; otherwise it shows a short toast.
 */
package app.account;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.base.BaseFragment2;
import app.util.FormatUtils;

import com.garvetro.appsapi.mobile.ShowSellerPhoneResponse;

public class PhoneCallback extends BaseFragment2.BaseCallback {
    private final ContactClickListener listener;

    public PhoneCallback(ContactClickListener listener) {
        listener.fragment.super();
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object data) {
        ShowSellerPhoneResponse result = (ShowSellerPhoneResponse) data;

        if (!FormatUtils.isEmpty(result.getPhoneNumber())) {
            try {

                // Spaces are removed, so "012 345 6789" becomes "tel:0123456789".
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + result.getPhoneNumber().replace(" ", "")));

                // A chooser lets the user pick the app that places the call.
                this.listener.fragment.startActivity(Intent.createChooser(intent, "Call using"));
            } catch (Exception e) {

                // Any exception while starting the chooser is reported with a long toast and its
                // stack trace is printed.
                Toast.makeText(this.listener.fragment.getContext(), "Your call has failed...", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else
            Toast.makeText(this.listener.fragment.getActivity(), "Seller phone details unavailable", Toast.LENGTH_SHORT).show();
    }
}
