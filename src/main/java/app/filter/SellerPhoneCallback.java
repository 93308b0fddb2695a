/*
 * Handles the seller-phone response for an advert picked in the feed's contact menu, reaching the
 * feed fragment through ContactActionClickListener. A non-empty number becomes a tel: URI without
 * spaces, e.g. "555 0100" gives "tel:5550100", offered in a "Call using" chooser; an empty one
 * yields an unavailable toast.
 */
package app.filter;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.base.BaseFragment2;
import app.util.FormatUtils;

import com.garvetro.appsapi.mobile.ShowSellerPhoneResponse;

public class SellerPhoneCallback extends BaseFragment2.BaseCallback {
    public final ContactActionClickListener owner;

    public SellerPhoneCallback(ContactActionClickListener listener) {
        // Binds this inner BaseCallback to the listener's fragment as its enclosing instance.
        listener.owner.super();
        owner = listener;
    }

    @Override
    public void onSuccess(final Object data) {
        ShowSellerPhoneResponse result = (ShowSellerPhoneResponse) data;
        final String phoneNumber = result.getPhoneNumber();
        if(!FormatUtils.isEmpty(phoneNumber)) {
            try {
                String phone = "tel:" + phoneNumber.replace(" ", "");
                Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(phone));
                owner.owner.startActivity(Intent.createChooser(callIntent, "Call using"));
            } catch (Exception e) {
                Toast.makeText(owner.owner.getContext(), "Your call has failed...", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(owner.owner.getActivity(), "Seller phone details unavailable", Toast.LENGTH_SHORT).show();
        }
    }

}
