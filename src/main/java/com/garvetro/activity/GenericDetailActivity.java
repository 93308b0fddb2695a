/*
 * Hosts one fragment, named by class in the launching intent, under an action bar. On first launch
 * the title and subtitle come from the intent; after recreation they come from saved state. Other
 * intent extras choose whether the login check runs, whether up acts like back, an optional menu
 * resource and an indeterminate-progress window feature. createIntent sets only the fragment
 * class, tag and title, so callers add any other extras themselves. The menu offers cart, wishlist
 * and search shortcuts and shows a wishlist badge count.
 */
package com.garvetro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.session.SessionManager;
import app.ui.widget.fab.CommonUtils;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.garvetro.activity.account.AccountActivity;
import com.garvetro.activity.browse.ShopActivity;
import com.garvetro.activity.home.ShoppingCartActivity;

/**
 * The generic detail activity is a convenient way to display simple detail screens such as account-management detail
 * screens.
 */
public class GenericDetailActivity extends BaseActivity {
    /**
     * Intent extra keys. The whole intent is also passed to BaseActivity.argumentsFrom to build
     * the fragment's arguments.
     */
    private static final String ARG_GenericDetailActivity_FragmentClass = "GenericDetailActivity.FragmentClass";
    private static final String ARG_GenericDetailActivity_FragmentTag = "GenericDetailActivity.FragmentTag";
    private static final String ARG_GenericDetailActivity_Title = "GenericDetailActivity.Title";
    private static final String ARG_GenericDetailActivity_Subtitle = "GenericDetailActivity.Subtitle";
    private static final String ARG_GenericDetailActivity_MenuRes = "GenericDetailActivity.MenuRes";
    private static final String ARG_GenericDetailActivity_ConnectUpHomeToBackKey = "GenericDetailActivity.ConnectUpHomeToBackKey";
    private static final String ARG_GenericDetailActivity_AllowNotLoggedIn = "GenericDetailActivity.AllowNotLoggedIn";
    private static final String ARG_GenericDetailActivity_WindowIndeterminateProgress = "GenericDetailActivity.WindowIndeterminateProgress";

    /**
     * These share their string values with the title and subtitle extra keys but are written to
     * the saved-state bundle, not to the intent.
     */
    private static final String STATE_ACTIVITY_TITLE = "GenericDetailActivity.Title";
    private static final String STATE_ACTIVITY_SUBTITLE = "GenericDetailActivity.Subtitle";

    /**
     * Constructs an intent to launch a generic detail view.
     *
     * @param context
     *            The context.
     * @param fragmentClass
     *            The fragment class.
     * @param fragmentTag
     *            The fragment tag.
     * @param title
     *            The title of the detail activity.
     * @return The intent.
     */
    public static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass, String fragmentTag, String title) {
        Intent intent = new Intent(context, GenericDetailActivity.class);
        // Only the class name is stored, because onCreate instantiates the fragment by name.
        intent.putExtra(ARG_GenericDetailActivity_FragmentClass, fragmentClass.getName());
        intent.putExtra(ARG_GenericDetailActivity_FragmentTag, fragmentTag);
        intent.putExtra(ARG_GenericDetailActivity_Title, title);
        return intent;
    }

    @Override
    public void checkLoggedIn() {
        // When AllowNotLoggedIn is true, the base login check is skipped entirely.
        if (!getIntent().getBooleanExtra(ARG_GenericDetailActivity_AllowNotLoggedIn, false)) {
            super.checkLoggedIn();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate and setContentView, so e receives the feature flag
        // before any content view exists.
        if (getIntent().getBooleanExtra(ARG_GenericDetailActivity_WindowIndeterminateProgress, false)) e(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

        getSupportActionBar().c(true);

        // On first creation the fragment is built and shown. On recreation only the title and
        // subtitle are restored, since the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            if (!FormatUtils.isEmpty(getIntent().getStringExtra(ARG_GenericDetailActivity_Title))) {
                getSupportActionBar().b(getIntent().getStringExtra(ARG_GenericDetailActivity_Title));
                // The subtitle is applied only when a title was given as well.
                if (!FormatUtils.isEmpty(getIntent().getStringExtra(ARG_GenericDetailActivity_Subtitle))) getSupportActionBar().a(getIntent().getStringExtra(
                        ARG_GenericDetailActivity_Subtitle));
            }

            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(ARG_GenericDetailActivity_FragmentClass), BaseActivity.argumentsFrom(getIntent()));
            // When no tag extra was given, the tag falls back to the fragment's simple class name.
            showFragment(containerId(), fragment, FormatUtils.firstNonEmpty(getIntent().getStringExtra(
                    ARG_GenericDetailActivity_FragmentTag), fragment.getClass().getSimpleName()));
        } else {
            getSupportActionBar().b(savedInstanceState.getString(STATE_ACTIVITY_TITLE));
            if (!FormatUtils.isEmpty(savedInstanceState.getString(STATE_ACTIVITY_SUBTITLE)))
                getSupportActionBar().a(savedInstanceState.getString(STATE_ACTIVITY_SUBTITLE));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 0 means no menu extra was given, so only what super adds appears.
        int menuRes = getIntent().getIntExtra(ARG_GenericDetailActivity_MenuRes, 0);
        if (menuRes != 0) getMenuInflater().inflate(menuRes, menu);

        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent = null;
        switch (item.getItemId()) {
        case android.R.id.home:
            // With ConnectUpHomeToBackKey set, up behaves like the back key, for example popping a
            // fragment back-stack entry, instead of closing the activity outright.
            if (getIntent().getBooleanExtra(ARG_GenericDetailActivity_ConnectUpHomeToBackKey, false)) {
                onBackPressed();
            } else {
                finish();
            }
            return true;

        case R.id.action_cart:
            intent = new Intent(this, ShoppingCartActivity.class);
            startActivity(intent);
            // Cart and wishlist break out of the switch, so the item also reaches
            // super.onOptionsItemSelected. Search returns true and does not.
            break;

        case R.id.action_wishlist:
            // The wishlist opens only for a logged-in session. Otherwise the tap just falls
            // through to super.
            if (SessionManager.instance.isLoggedIn()) {
                intent = new Intent(this, AccountActivity.class);
                intent.putExtra("AccountActivity.showTabTag", AccountActivity.AccountTab.WISHLIST.name());
                startActivity(intent);
            }
            break;

        case R.id.action_search:

            intent = new Intent(this, ShopActivity.class);
            intent.putExtra("isFromSearch", true);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Show view cart
        MenuItem menuItem = menu.findItem(R.id.action_cart);
        // The cart badge is set to 0 and the wishlist badge to the session's wishlist count. Each
        // is skipped when its item or icon is absent, and each icon is cast to LayerDrawable.
        if (menuItem != null && menuItem.getIcon() != null)
            CommonUtils.setBadgeCount(this, (LayerDrawable) menuItem.getIcon(), 0);

        // Show favourite items
        menuItem = menu.findItem(R.id.action_wishlist);
        if (menuItem != null && menuItem.getIcon() != null)
            CommonUtils.setBadgeCount(this, (LayerDrawable) menuItem.getIcon(), SessionManager.instance.wishlist.getCount());

        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // firstNonEmpty with "" keeps null out of the saved state, so a missing title is saved as
        // "" and restored as an empty title.
        outState.putString(STATE_ACTIVITY_TITLE, FormatUtils.firstNonEmpty(getSupportActionBar().f(), "").toString());
        outState.putString(STATE_ACTIVITY_SUBTITLE, FormatUtils.firstNonEmpty(getSupportActionBar().d(), "").toString());
    }
}
