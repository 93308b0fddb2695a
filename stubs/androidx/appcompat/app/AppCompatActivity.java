// Stand-in for androidx.appcompat.app.AppCompatActivity: a FragmentActivity whose support action
// bar wraps the framework action bar; setSupportActionBar makes a Toolbar the window's action bar.
package androidx.appcompat.app;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar mSupportActionBar;

    public ActionBar getSupportActionBar() {
        if (mSupportActionBar == null) {
            mSupportActionBar = new ActionBar(this);
        }
        return mSupportActionBar;
    }

    public void setSupportActionBar(androidx.appcompat.widget.Toolbar toolbar) {
        try {
            setActionBar(toolbar);
        } catch (IllegalStateException e) {
            // The theme gives the window its own action bar; the toolbar stays a plain view.
            Log.w("AppCompatActivity", "toolbar not used as action bar: " + e.getMessage());
        }
        mSupportActionBar = null;
    }

    /** supportRequestWindowFeature. */
    public boolean e(int featureId) {
        return requestWindowFeature(featureId);
    }
}
