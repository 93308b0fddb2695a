/*
 * StepTwoFragment.populateOptions attaches this listener to every option spinner. Its constructor
 * and both callbacks are empty, so selections are only read later, by createVariant.
 */
package app.advert.listing.checkout;

import android.view.View;
import android.widget.AdapterView;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public SpinnerSelectionListener(final StepTwoFragment fragment) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
