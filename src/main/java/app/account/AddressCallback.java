/*
 * Runs when the seller-address lookup started by ContactClickListener succeeds. It opens a map app
 * at the returned coordinates, labelled with the advert's seller name. If no coordinates come
 * back, or no app can show the location, it shows a short toast instead.
 */
package app.account;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.base.BaseFragment2;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.appsapi.mobile.ShowSellerAddressResponse;

import java.util.Locale;

public class AddressCallback extends BaseFragment2.BaseCallback {
    private final ContactClickListener listener;
    private final Advert advert;

    public AddressCallback(ContactClickListener listener, Advert advert) {
        // BaseCallback is an inner class of BaseFragment2, so the listener's fragment is passed as
        // its enclosing instance.
        listener.fragment.super();
        this.listener = listener;
        this.advert = advert;
    }

    @Override
    public void onSuccess(Object data) {
        ShowSellerAddressResponse result = (ShowSellerAddressResponse) data;

        if (result.getLatLng() != null) {
            // Locale.US keeps the decimal separator a dot, so the coordinates parse as numbers.
            // The seller name is URI-encoded so that spaces or brackets in it cannot break the
            // query.
            Uri uri = Uri.parse(String.format(Locale.US, "geo:0,0?q=%f,%f(%s)", result.getLatitude(), result.getLongitude(), Uri.encode(advert.getSellerName())));

            try {
                // With no app for geo URIs installed, this throws ActivityNotFoundException, which
                // the catch turns into a toast.
                listener.fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {

                Toast.makeText(listener.fragment.getActivity(), R.string.error_no_maps_app, Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(listener.fragment.getActivity(), "Seller address details unavailable", Toast.LENGTH_SHORT).show();
    }
}
