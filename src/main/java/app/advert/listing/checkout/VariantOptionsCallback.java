/*
 * First stage of loading StepTwoFragment's option spinners. A non-empty option-types response
 * leads to fetching the advert's variants, handled by VariantListCallback. An empty one goes
 * straight to populateOptions with an empty map, which shows the empty-state cell.
 */
package app.advert.listing.checkout;

import com.garvetro.appsapi.createlisting.outofspec.VariantOptionsResponse;
import com.garvetro.appsapi.createlisting.requestresponse.VariantListDocument;

import java.util.HashMap;

import app.base.BaseFragment2;

public class VariantOptionsCallback extends BaseFragment2.BaseCallback<VariantOptionsResponse> {
    public final StepTwoFragment fragment;

    public VariantOptionsCallback(StepTwoFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(VariantOptionsResponse response) {
        if (response.getData().size() > 0) {
            // Example: advertId 42 requests /client/adverts/42/variants, and the response is kept
            // so VariantListCallback can build the spinners.
            fragment.getIonHelper()
                    .get(fragment.getIonBuilder(),
                            VariantListDocument.class, "/client/adverts/" + StepTwoFragment.getAdvertId(fragment) + "/variants")
            .execute().a(new VariantListCallback(this, response));
        }
        else {
            StepTwoFragment.populateOptions(fragment, response, new HashMap());
        }
    }
}
