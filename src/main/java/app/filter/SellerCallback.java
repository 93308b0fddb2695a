/*
 * Applies a seller-details reply for an ItemFeedFragment only if the fragment still has that
 * seller id, so a late reply for a seller the user has moved away from is ignored. A seller
 * without coordinates forces map mode back to the list before the content is redrawn.
 */
package app.filter;

import app.base.BaseFragment2;
import app.ui.widget.fab.CommonUtils;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.SellerDetailResponse;

public class SellerCallback extends BaseFragment2.BaseCallback {
    public final ItemFeedFragment owner;
    public final long sellerId;

    public SellerCallback(ItemFeedFragment owner, long sellerId) {
        owner.super();
        this.owner = owner;
        this.sellerId = sellerId;
    }

    @Override
    public void onSuccess(Object result) {
        SellerDetailResponse response = (SellerDetailResponse) result;
        if (CommonUtils.objectsEqual(owner.viewModel.getSellerId(), Long.valueOf(SellerCallback.this.sellerId))) {
            owner.viewModel.setSeller(response.getSeller());
            if (owner.viewModel.seller.getLatLng() == null && owner.viewMode == R.id.btn_view_map) {
                owner.viewMode = R.id.btn_view_list;
                owner.refreshLayout();
            }
            owner.updateContent();
        }
    }
}
