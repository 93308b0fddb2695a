/*
 * Adapter that forwards every RangeBar change to FilterDialog.updatePriceRange, adding the min and
 * max bounds and the two price fields captured at construction, so the dialog receives them
 * alongside the thumb indices and labels.
 */
package app.filter;

import android.widget.EditText;

import com.appyvet.rangebar.RangeBar;

public final class RangeChangeListener implements RangeBar.d_2 {
    private final FilterDialog owner;
    private final float minValue;
    private final float maxValue;
    private final EditText minText;
    private final EditText maxText;

    public RangeChangeListener(FilterDialog fragment, float min, float max, EditText minEditText, EditText maxEditText) {
        owner = fragment;
        minValue = min;
        maxValue = max;
        minText = minEditText;
        maxText = maxEditText;
    }

    @Override
    public final void a(RangeBar rangeBar, int leftIndex, int rightIndex, String leftValue, String rightValue) {
        owner.updatePriceRange(minValue, maxValue, minText, maxText, rangeBar, leftIndex, rightIndex, leftValue, rightValue);
    }
}
