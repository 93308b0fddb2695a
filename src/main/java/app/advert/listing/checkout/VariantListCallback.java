/*
 * Second stage of loading StepTwoFragment's spinners. It reads the advert's existing variants to
 * find the option value each option type already has, then calls populateOptions with that map and
 * the option types it was given. On failure it reports the error but still builds the spinners
 * with an empty map, so nothing is preselected.
 */
package app.advert.listing.checkout;

import app.base.BaseFragment2;
import c.l.b.v;

import com.garvetro.appsapi.createlisting.attributeclasses.OptionValue;
import com.garvetro.appsapi.createlisting.outofspec.VariantOptionsResponse;
import com.garvetro.appsapi.createlisting.requestresponse.VariantListDocument;

import java.util.HashMap;

import org.jsonapi.models.ResourceBase;

public class VariantListCallback extends BaseFragment2.BaseCallback<VariantListDocument> {
    public final VariantOptionsCallback parentCallback;
    public final VariantOptionsResponse response;

    public VariantListCallback(VariantOptionsCallback parentCallback, VariantOptionsResponse response) {
        parentCallback.fragment.super();
        this.parentCallback = parentCallback;
        this.response = response;
    }

    @Override
    public void onFailure(v error) {
        parentCallback.fragment.handleApiError(error);
        StepTwoFragment.populateOptions(parentCallback.fragment, this.response, new HashMap());
    }

    @Override
    public void onSuccess(VariantListDocument variantListDocument) {
        // Maps option type id to option value id. If two included values share a type, the later
        // one overwrites the earlier.
        HashMap<Long, Long> optionPresentationMap = new HashMap<Long, Long>();

        for (ResourceBase resource : variantListDocument.getIncludedOfType(OptionValue.class)) {
            try {
                // A value without a usable option_type relationship throws here. The exception is
                // caught so the remaining values still count.
                final long optionType = resource.getRelationships().get("option_type").asToOneRelationship().getData().getIdAsLong();
                final long optionValue = resource.getIdAsLong();
                // Example: value 17 with option type 3 adds 3 -> 17. Zero ids are left out.
                if (optionType != 0 && optionValue != 0) {
                    optionPresentationMap.put(optionType, optionValue);
                }
            } catch (Exception err) {
                err.printStackTrace();
            }

        }

        StepTwoFragment.populateOptions(parentCallback.fragment, this.response, optionPresentationMap);
    }
}
