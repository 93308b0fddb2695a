package app.advert.listing.checkout;

import app.base.BaseFragment2;

import com.garvetro.activity.account.newadvert.NewAdvertActivity;
import com.garvetro.appsapi.createlisting.requestresponse.AdvertSingleDocument;

/**
 * Receives the advert as the server saved it (created or updated), keeps it and moves the wizard
 * on to the variants step with the chosen image paths.
 */
public class SubmitAdvertCallback extends BaseFragment2.BaseCallback<AdvertSingleDocument> {
    public final CreateAdvertFragment fragment;

    public SubmitAdvertCallback(CreateAdvertFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(AdvertSingleDocument document) {
        CreateAdvertFragment.setAdvertDocument(fragment, document);
        if (fragment.getActivity() instanceof NewAdvertActivity) {
            ((NewAdvertActivity) fragment.getActivity()).populateVariantsStep(document, fragment.imagePaths);
        }
    }
}
