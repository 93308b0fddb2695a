package app.advert.listing.checkout;

import android.view.View;

import app.base.BaseFragment;

import com.garvetro.activity.account.newadvert.NewAdvertActivity;

/**
 * The button laid over the wizard's step tabs: a tap goes back one step, when there is an earlier
 * step and the current one lets the user leave it. It never moves forward or closes the wizard.
 */
public class PreviousStepClickListener implements View.OnClickListener {
    public final NewAdvertActivity activity;

    public PreviousStepClickListener(NewAdvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BaseFragment current = activity.getCurrentFragment();
        if (current == null || !current.isNavigationEnabled() || !current.canGoBack()) {
            return;
        }
        int step = activity.viewPager.getCurrentItem();
        if (step > 0) {
            activity.viewPager.setCurrentItem(step - 1);
        }
    }
}
