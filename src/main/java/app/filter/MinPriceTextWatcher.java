/*
 * Pushes edits of this price field into the filter value while the field has focus and the slider
 * is not pressed. Each edit builds a new value that keeps the a part of valueSource's current
 * value and puts the parsed number second.
 */
package app.filter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.util.ValueCallback;

import com.appyvet.rangebar.RangeBar;

import f.b.b.c_2;
import f.b.b.e_2;

public class MinPriceTextWatcher implements TextWatcher {
    public final EditText field;
    public final RangeBar slider;
    public final ValueCallback onValue;
    public final c_2 valueSource;

    public MinPriceTextWatcher(FilterDialog fragment, EditText field, RangeBar slider, ValueCallback onValue, c_2 valueSource) {
        this.field = field;
        this.slider = slider;
        this.onValue = onValue;
        this.valueSource = valueSource;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        // This guard keeps text written while the slider is held, or while the field is unfocused,
        // from being fed back as a new value.
        if (field.hasFocus() && !slider.isPressed()) {
            Double value;
            try {
                // Only whole numbers parse: "90" gives 90.0, while "", "9.5", letters or numbers
                // past the int range give null.
                value = (double) Integer.parseInt(s.toString().trim());
            } catch (NumberFormatException e) {
                value = null;
            }
            onValue.apply(new e_2<>(((e_2) valueSource.a()).a, value));
        }
    }
}
