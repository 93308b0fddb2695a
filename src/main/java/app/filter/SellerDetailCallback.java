/*
 * Fills the seller info screen once seller details arrive. The seller is stored on the fragment,
 * then the fragment's info type picks which policy text goes into infoTextView and which string
 * resource is passed to the action bar.
 */
package app.filter;

import androidx.appcompat.app.AppCompatActivity;

import app.base.BaseFragment2;
import app.util.AdvertViews;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.SellerDetailResponse;

public class SellerDetailCallback extends BaseFragment2.BaseCallback {
    public final SellerInfoFragment fragment;

    public SellerDetailCallback(SellerInfoFragment f) {
        f.super();
        fragment = f;
    }

    @Override
    public void onSuccess(final Object data) {
        SellerDetailResponse seller_detail = (SellerDetailResponse) data;
        fragment.seller = seller_detail.getSeller();
        String type = SellerInfoFragment.getInfoType(fragment);
        // If the info type or the seller is null, or the type matches none of the four cases, the
        // view is left as it was; the seller is still stored.
        if (type != null && fragment.seller != null) {
            switch (type) {
                case "STORE_AND_RETURN":
                    // Combined view: a styled heading, the service policy, a blank line, then a
                    // second heading and the return policy.
                    AdvertViews.StyledText builder = new AdvertViews.StyledText();
                    builder.appendStyled(fragment.getString(R.string.store_info), AdvertViews.headingSpan());
                    builder.append('\n');
                    builder.appendText(fragment.seller.getServicePolicy());
                    builder.append('\n').append('\n');
                    builder.appendStyled(fragment.getString(R.string.store_return_policy), AdvertViews.headingSpan());
                    builder.append('\n');
                    builder.appendText(fragment.seller.getReturnPolicy());

                    fragment.infoTextView.setText(builder);
                    ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().e((R.string.store_service_and_return_policies));
                    break;
                case "STORE":
                    // Single-policy cases put the raw text straight into the view, with no
                    // heading.
                    fragment.infoTextView.setText(fragment.seller.getServicePolicy());
                    ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().e((R.string.store_info));
                    break;
                case "RETURN":
                    fragment.infoTextView.setText(fragment.seller.getReturnPolicy());
                    ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().e((R.string.exchange_return_and_refund_policy));
                    break;
                case "SHIPPING":
                    fragment.infoTextView.setText(fragment.seller.getDeliveryDetails());
                    ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().e((R.string.shipping_and_delivery_policy));
                    break;
            }
        }
    }
}
