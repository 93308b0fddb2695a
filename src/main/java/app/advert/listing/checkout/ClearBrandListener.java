package app.advert.listing.checkout;

import com.garvetro.ui.views.ClearableAutoCompleteTextView;

/**
 * Clearing the brand field forgets the chosen brand, so submitting asks for one again.
 */
public class ClearBrandListener implements ClearableAutoCompleteTextView.ClearListener {
    public final CreateAdvertFragment fragment;

    public ClearBrandListener(CreateAdvertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClear(ClearableAutoCompleteTextView view) {
        CreateAdvertFragment.setBrandSlug(fragment, null);
        view.setText("");
    }
}
