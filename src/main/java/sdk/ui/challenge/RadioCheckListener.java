package sdk.ui.challenge;

import android.annotation.SuppressLint;
import android.widget.RadioGroup;

import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeNativeView;

/**
 * The type Radio check listener.
 */
public class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final ChallengeNativeView nativeView;

    /**
     * Instantiates a new Radio check listener.
     *
     * @param nativeView the native view
     */
    public RadioCheckListener(ChallengeNativeView nativeView) {
        this.nativeView = nativeView;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The value stored in u is what SubmitClickListener submits for "02"; an id outside v's
        // range leaves the earlier u unchanged.
        if (checkedId >= 0 && checkedId < nativeView.v.size())
            nativeView.u = nativeView.v.get(nativeView.w.getCheckedRadioButtonId()).b;
    }
}
