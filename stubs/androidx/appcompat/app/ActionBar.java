// Stand-in for androidx.appcompat.app.ActionBar: wraps the activity's framework action bar
// (android.app.ActionBar, possibly a Toolbar set with setSupportActionBar). Title and subtitle are
// also kept here, so they read back when the window has no action bar.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * The library ActionBar is abstract and is only obtained through getSupportActionBar. This one is
 * concrete, is built on an Activity, and forwards each call to the framework action bar when the
 * window has one.
 */
public class ActionBar {
    public static final int NAVIGATION_MODE_STANDARD = 0;
    public static final int NAVIGATION_MODE_LIST = 1;
    public static final int NAVIGATION_MODE_TABS = 2;
    public static final int DISPLAY_USE_LOGO = 0x1;
    public static final int DISPLAY_SHOW_HOME = 0x2;
    public static final int DISPLAY_HOME_AS_UP = 0x4;
    public static final int DISPLAY_SHOW_TITLE = 0x8;
    public static final int DISPLAY_SHOW_CUSTOM = 0x10;

    /** Navigation listener of list navigation (scrambled name b_2). */
    public interface b_2 {
        default boolean a(int itemPosition, long itemId) {
            return false;
        }
    }

    private final Activity mActivity;
    private CharSequence mTitle;
    private CharSequence mSubtitle;
    /**
     * The starting options and every getDisplayOptions result come from this field alone. The
     * library reads them from the bar and its theme instead, so the two can disagree if the
     * framework bar is changed directly.
     */
    private int mOptions = DISPLAY_SHOW_HOME | DISPLAY_SHOW_TITLE;
    private int mNavigationMode = NAVIGATION_MODE_STANDARD;
    private View mCustomView;

    public ActionBar(Activity activity) {
        mActivity = activity;
        mTitle = activity.getTitle();
    }

    private android.app.ActionBar bar() {
        return mActivity.getActionBar();
    }

    /** Sets the title. */
    public void b(CharSequence title) {
        mTitle = title;
        if (bar() != null) {
            bar().setTitle(title);
        } else {
            mActivity.setTitle(title);
        }
    }

    /** Sets the title from a string resource. */
    public void e(int resId) {
        b(mActivity.getText(resId));
    }

    /** The title. */
    public CharSequence f() {
        return bar() != null ? bar().getTitle() : mTitle;
    }

    /** Sets the subtitle. */
    public void a(CharSequence subtitle) {
        mSubtitle = subtitle;
        if (bar() != null) {
            bar().setSubtitle(subtitle);
        }
    }

    /** The subtitle. */
    public CharSequence d() {
        return bar() != null ? bar().getSubtitle() : mSubtitle;
    }

    /** Sets all display options. */
    public void a(int options) {
        mOptions = options;
        if (bar() != null) {
            bar().setDisplayOptions(options);
        }
    }

    private void option(int flag, boolean on) {
        a(on ? (mOptions | flag) : (mOptions & ~flag));
    }

    public int getDisplayOptions() {
        return mOptions;
    }

    /** Home as up. */
    public void c(boolean showHomeAsUp) {
        option(DISPLAY_HOME_AS_UP, showHomeAsUp);
    }

    /** Use the logo. */
    public void d(boolean useLogo) {
        option(DISPLAY_USE_LOGO, useLogo);
    }

    /** Show the title. */
    public void e(boolean showTitle) {
        option(DISPLAY_SHOW_TITLE, showTitle);
    }

    /** Show home. */
    public void f(boolean showHome) {
        option(DISPLAY_SHOW_HOME, showHome);
    }

    /** Home-as-up indicator. */
    public void a(Drawable indicator) {
        if (bar() != null) {
            bar().setHomeAsUpIndicator(indicator);
        }
    }

    /** Logo. */
    public void b(Drawable logo) {
        if (bar() != null) {
            bar().setLogo(logo);
        }
    }

    /** Content description of the home button. */
    public void b(int resId) {
        if (bar() != null) {
            bar().setHomeActionContentDescription(resId);
        }
    }

    /** Navigation mode. */
    @SuppressWarnings("deprecation")
    public void c(int mode) {
        mNavigationMode = mode;
        if (bar() != null) {
            bar().setNavigationMode(mode);
        }
    }

    public int getNavigationMode() {
        return mNavigationMode;
    }

    /** List navigation adapter and listener. */
    @SuppressWarnings("deprecation")
    public void a(SpinnerAdapter adapter, final b_2 listener) {
        if (bar() != null) {
            bar().setListNavigationCallbacks(adapter, listener == null ? null
                    : (position, id) -> listener.a(position, id));
        }
    }

    /** Selects a navigation item. */
    @SuppressWarnings("deprecation")
    public void d(int position) {
        // The framework bar throws IllegalStateException when an item is selected in standard
        // navigation mode. Here that call is silently ignored.
        if (bar() != null && mNavigationMode != NAVIGATION_MODE_STANDARD) {
            bar().setSelectedNavigationItem(position);
        }
    }

    public void setCustomView(View view) {
        mCustomView = view;
        if (bar() != null) {
            bar().setCustomView(view);
        }
    }

    public View getCustomView() {
        return mCustomView;
    }

    public Context getThemedContext() {
        return bar() != null ? bar().getThemedContext() : mActivity;
    }

    public void show() {
        if (bar() != null) {
            bar().show();
        }
    }

    public void hide() {
        if (bar() != null) {
            bar().hide();
        }
    }

    public boolean isShowing() {
        return bar() != null && bar().isShowing();
    }
}
