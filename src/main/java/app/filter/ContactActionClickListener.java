/*
 * Dispatches clicks from the feed's contact menu for whichever advert the fragment currently has
 * selected. Calling and showing the location both send a request with the advert and seller ids
 * and hand the response to SellerPhoneCallback or ShowMapCallback, while email opens a contact
 * screen directly. The selected advert is read at click time, so it must already be set, as
 * ShowLocationMenuClickListener does, before the menu is used.
 */
package app.filter;

import android.content.Intent;
import android.view.View;

import com.ixdanor.R;
import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.appsapi.mobile.RequestDtos;

public class ContactActionClickListener implements View.OnClickListener {
    public final ItemFeedFragment owner;

    public ContactActionClickListener(ItemFeedFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        Advert advert = owner.selectedAdvert;
        // With no advert selected the click is ignored; view ids other than the three cases below
        // are ignored too.
        if (advert != null) {
            Intent intent;
            switch (v.getId()) {
                case R.id.action_call:
                    RequestDtos.ShowSellerPhoneRequest request = new RequestDtos.ShowSellerPhoneRequest();
                    request.advert_id = advert.getId();
                    request.seller_id = advert.getSellerId();
                    owner.getIonHelper().get(owner.getIonBuilder(), request).execute()
                            .a(new SellerPhoneCallback(this));
                    break;
                case R.id.action_email:
                    // Opens ContactSellerFragment inside GenericDetailActivity with a title
                    // formatted from the seller name; the extras carry the advert title as
                    // subtitle plus the seller and advert ids.
                    intent = GenericDetailActivity.createIntent(owner.getActivity(), ContactSellerFragment.class, "ContactSellerFragment",
                            owner.getString(R.string.contact_seller_title_format, advert.getSellerName()));
                    intent.putExtra("GenericDetailActivity.Subtitle", advert.getTitle());
                    intent.putExtra("garvetro.sellerID", advert.getSellerId());
                    intent.putExtra("garvetro.advertID", advert.getId());
                    owner.startActivity(intent);
                    break;
                case R.id.action_show_location:
                    RequestDtos.ShowSellerAddressRequest location_request = new RequestDtos.ShowSellerAddressRequest();
                    location_request.advert_id = advert.getId();
                    location_request.seller_id = advert.getSellerId();
                    owner.getIonHelper().get(owner.getIonBuilder(), location_request).execute()
                            .a(new ShowMapCallback(this, advert));
                    break;
            }
        }
    }
}
