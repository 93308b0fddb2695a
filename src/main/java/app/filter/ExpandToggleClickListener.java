/*
 * Toggles the map panel on the product detail screen. Expanding needs an advert with coordinates
 * and fetches the seller address only once, caching it on the fragment so later expands reveal the
 * map straight away. Collapsing animates the panel height from its current value to zero and
 * rotates the drawer arrow by -90 degrees.
 */
package app.filter;

import android.animation.ObjectAnimator;
import android.view.View;

import c.l.a.k0.g_2;
import c.l.b.v;

import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.ShowSellerAddressResponse;

public class ExpandToggleClickListener implements View.OnClickListener {
    public final ProductDetailFragment owner;

    public ExpandToggleClickListener(ProductDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.mapLayout.getVisibility() == View.GONE) {
            // Without an advert or its coordinates there is nothing to place, so the click does
            // nothing.
            if (owner.advert != null && owner.advert.getLatLng() != null) {
                if (owner.sellerAddress == null) {
                    RequestDtos.ShowSellerAddressRequest request = new RequestDtos.ShowSellerAddressRequest();
                    request.advert_id = owner.advert.getId();
                    request.seller_id = owner.advert.getSellerId();
                    owner.getIonHelper().get(owner.getIonBuilder(), request).execute()
                            .a(new g_2() {
                                @Override
                                public void a(Exception e, Object result) {
                                    v<ShowSellerAddressResponse> response = (v<ShowSellerAddressResponse>) result;
                                    // A null response leaves the panel hidden and the address
                                    // uncached, so the next click sends the request again.
                                    if (response != null) {
                                        ProductDetailFragment.setSellerAddress(owner, response.a);

                                        owner.populateViews();
                                        ProductDetailFragment.revealMap(owner);
                                    }
                                }
                            });
                } else {
                    ProductDetailFragment.revealMap(owner);
                }
            }
        } else {
            owner.mapAnimator = owner.createHeightAnimator(owner.mapLayout.getHeight(), 0);
            owner.mapAnimator.addListener(new MapCollapseListener(owner));
            owner.mapAnimator.start();

            ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(owner.drawerArrow, "rotation", owner.arrowRotation, owner.arrowRotation - 90);
            arrowAnimator.setDuration(500);
            arrowAnimator.start();
            // Keeps the stored angle in step with the animation so the next toggle starts where
            // this one ended, e.g. a stored 90 animates to 0 and 0 is kept.
            owner.arrowRotation -= 90;
        }
    }
}
