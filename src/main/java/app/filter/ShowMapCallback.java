/*
 * Turns a fetched seller address into a map intent: the coordinates and the URI-encoded seller
 * name form a geo: query opened with ACTION_VIEW, with toasts when coordinates are missing or no
 * app can open the URI.
 */
package app.filter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.base.BaseFragment2;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.appsapi.mobile.ShowSellerAddressResponse;

import java.util.Locale;

public class ShowMapCallback extends BaseFragment2.BaseCallback {
    public final ContactActionClickListener owner;
    public final Advert advert;

    public ShowMapCallback(ContactActionClickListener listener, Advert ad) {
        listener.owner.super();
        owner = listener;
        advert = ad;
    }

    @Override
    public void onSuccess(final Object data) {
        ShowSellerAddressResponse location = (ShowSellerAddressResponse) data;

        if(location.getLatLng() != null) {
            // Locale.US keeps a dot as decimal separator; %f prints six decimals, so 51.5 and
            // -0.12 give "geo:0,0?q=51.500000,-0.120000(name)". Encoding the name keeps spaces and
            // parentheses from breaking the query.
            Uri gmmIntentUri = Uri.parse(String.format(Locale.US, "geo:0,0?q=%f,%f(%s)",
                    location.getLatitude(), location.getLongitude(), Uri.encode(advert.getSellerName())));

            try {
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                owner.owner.startActivity(mapIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(owner.owner.getActivity(), R.string.error_no_maps_app, Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(owner.owner.getActivity(), "Seller address details unavailable", Toast.LENGTH_SHORT).show();
        }

    }
}
