/*
 * Handles the call, email and show-location buttons of BrowseFragment's contact menu for the
 * fragment's selectedAdvert. Call and location send a seller lookup request carrying the advert
 * and seller ids; PhoneCallback or AddressCallback handles the reply. Email opens a generic detail
 * screen hosting ContactSellerFragment.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import app.filter.ContactSellerFragment;

import com.ixdanor.R;
import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.appsapi.mobile.RequestDtos.ShowSellerAddressRequest;
import com.garvetro.appsapi.mobile.RequestDtos.ShowSellerPhoneRequest;

/**
 * Handlers for contact buttons
 */
public class ContactClickListener implements View.OnClickListener {
    /**
     * Public so PhoneCallback and AddressCallback can reach the fragment and use it as their
     * callback's enclosing instance.
     */
    public final BrowseFragment fragment;

    public ContactClickListener(BrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Read at tap time. After the contact menu closes, the advert is null and taps do nothing.
        final Advert advert = this.fragment.selectedAdvert;

        if (advert != null) {
            switch (v.getId()) {
                case R.id.action_call:
                    ShowSellerPhoneRequest callRequest = new ShowSellerPhoneRequest();
                    callRequest.advert_id = advert.getId();
                    callRequest.seller_id = advert.getSellerId();

                    // The request runs through the fragment's API helper; PhoneCallback dials the
                    // number it returns.
                    this.fragment.createApiHelper().get(this.fragment.getIonBuilder(), callRequest).execute().a(new PhoneCallback(this));
                    break;
                case R.id.action_email:

                    // The title is the seller-name contact format; the advert title, seller id and
                    // advert id follow as extras for ContactSellerFragment.
                    Intent intent = GenericDetailActivity.createIntent(this.fragment.getActivity(), ContactSellerFragment.class, "ContactSellerFragment", this.fragment.getString(R.string.contact_seller_title_format, advert.getSellerName()));

                    intent.putExtra("GenericDetailActivity.Subtitle", advert.getTitle());
                    intent.putExtra("garvetro.sellerID", advert.getSellerId());
                    intent.putExtra("garvetro.advertID", advert.getId());

                    this.fragment.startActivity(intent);
                    break;
                case R.id.action_show_location:
                    ShowSellerAddressRequest request = new ShowSellerAddressRequest();
                    request.advert_id = advert.getId();
                    request.seller_id = advert.getSellerId();

                    // The advert is passed along so the map pin can be labelled with the seller
                    // name.
                    this.fragment.createApiHelper().get(this.fragment.getIonBuilder(), request).execute().a(new AddressCallback(this, advert));
                    break;
            }

        }
    }
}
