/*
 * Base for fragments hosted by a BaseActivity: onAttach throws ClassCastException for any other
 * host, so the cast in getBaseActivity holds once attached. Subclasses must define canGoBack;
 * requiresLogin and isNavigationEnabled default to true, and onDataUpdated does nothing unless
 * overridden.
 */
package app.base;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.session.SessionManager;

public abstract class BaseFragment extends Fragment {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @SuppressLint("Override")
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof BaseActivity)) {
            throw new ClassCastException(activity.toString() + " must extend from BaseActivity");
        }
    }

    public void onDataUpdated(SessionManager.SessionEvent event) {

    }

    public abstract boolean canGoBack();

    public boolean requiresLogin() {
        return true;
    }

    public boolean isNavigationEnabled() { return true; }
}
