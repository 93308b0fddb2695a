package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import b.l.a.p;

import app.session.SessionManager;

import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.Advert;
import com.ixdanor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Observable;
import java.util.Observer;

/**
 * Base of the app's screens. It hosts BaseFragments in one container (containerId()), follows
 * the session (sign-in changes, cart count) and opens the common screens (search, product, cart
 * options, login).
 */
public abstract class BaseActivity extends LanguageActivity implements Observer {

    /** Request code of the login started by checkLoggedIn. */
    public static final int REQUEST_LOGIN = 98;
    // The common screens, by name, so that this base does not depend on the screens built on it.
    public static final String LOGIN_ACTIVITY = "com.garvetro.activity.home.LoginActivity";
    public static final String SEARCH_ACTIVITY = "com.garvetro.activity.search.SearchActivity";
    public static final String PRODUCT_ACTIVITY = "com.garvetro.activity.browse.ProductDetailActivity";
    public static final String CART_OPTIONS_DIALOG = "app.cart.CartOptionsDialog";
    private static final String STATE_MAIN_FRAGMENT_TAG = "BaseActivity.MainFragmentTag";

    /** The tag of the first fragment added to the container. */
    public String mainFragmentTag;
    public boolean loading;
    /** A login started by checkLoggedIn is still open. */
    public boolean loginPending;

    /** The extras of the intent as fragment arguments (an empty bundle when it has none). */
    public static Bundle argumentsFrom(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        return extras != null ? new Bundle(extras) : new Bundle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mainFragmentTag = savedInstanceState.getString(STATE_MAIN_FRAGMENT_TAG);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_MAIN_FRAGMENT_TAG, mainFragmentTag);
    }

    /** Follows the session while shown, catching up on what changed while it was not. */
    @Override
    public void onStart() {
        super.onStart();
        if (SessionManager.instance != null) {
            SessionManager.instance.addObserver(this);
        }
        refreshContent();
    }

    /** Each screen that comes to the front has the session load what it still lacks. */
    @Override
    public void onResume() {
        super.onResume();
        if (SessionManager.instance != null) {
            SessionManager.instance.loadInitialData();
        }
        if (isLoginRequired()) {
            checkLoggedIn();
        }
    }

    @Override
    public void onStop() {
        if (SessionManager.instance != null) {
            SessionManager.instance.deleteObserver(this);
            saveSession();
        }
        super.onStop();
    }

    /**
     * Writes the session to getDir("session"), from which GarvetroApplication restores it at the
     * next start (within a day, unless a "donotrestore" file is there).
     */
    public void saveSession() {
        File file = new File(getDir("session", MODE_PRIVATE), "session");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(SessionManager.instance);
        } catch (IOException e) {
            Log.e("Session", "Session not saved", e);
            file.delete();
        }
    }

    // ---- session ----

    /** Session events may come from any thread; they are handled on the main thread. */
    @Override
    public void update(Observable observable, final Object event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAlive()) {
                    onSessionEvent((SessionManager.SessionEvent) event);
                }
            }
        });
    }

    public void onSessionEvent(SessionManager.SessionEvent event) {
        if (event == SessionManager.SessionEvent.LOG_IN_OUT) {
            onLoginStateChanged();
        } else {
            supportInvalidateOptionsMenu();
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isAdded()) {
                ((BaseFragment) fragment).onDataUpdated(event);
            }
        }
    }

    public void onLoginStateChanged() {
        refreshContent();
    }

    public void refreshContent() {
        updateContent();
    }

    /** Brings the options menu (cart and wishlist counts) up to date. */
    public void updateContent() {
        supportInvalidateOptionsMenu();
    }

    /**
     * Whether this screen is used only while signed in: true for screens that refine the login
     * check by overriding checkLoggedIn.
     */
    public boolean isLoginRequired() {
        try {
            return getClass().getMethod("checkLoggedIn").getDeclaringClass() != BaseActivity.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Without a signed-in user the login screen opens, unless the current fragment allows use
     * while signed out; leaving it without login closes this one.
     */
    public void checkLoggedIn() {
        SessionManager session = SessionManager.instance;
        BaseFragment fragment = getCurrentFragment();
        if (session == null || session.isLoggedIn() || session.loggingIn || loginPending
                || (fragment != null && !fragment.requiresLogin())) {
            return;
        }
        loginPending = true;
        startActivityForResult(new Intent().setClassName(this, LOGIN_ACTIVITY), REQUEST_LOGIN);
    }

    public void logout() {
        SessionManager.instance.logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOGIN) {
            loginPending = false;
            if (resultCode != RESULT_OK && !SessionManager.instance.isLoggedIn()) {
                finish();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Whether the activity can still show anything. */
    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    // ---- fragments ----

    /** The id of the view that holds the screen's fragments. */
    public int containerId() {
        return R.id.container;
    }

    /** The tag of the screen's first fragment. */
    public String getMainFragmentKey() {
        return mainFragmentTag;
    }

    /** The fragment in the container. */
    public Fragment currentFragment() {
        return getSupportFragmentManager().a(containerId());
    }

    public BaseFragment getCurrentFragment() {
        Fragment fragment = currentFragment();
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    /** Adds the fragment to the container (0 means containerId()), without a back-stack entry. */
    public void addFragment(int containerId, Fragment fragment, String tag) {
        addFragment(containerId, fragment, tag, false);
    }

    public void addFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack) {
        int id = containerId != 0 ? containerId : containerId();
        if (id == containerId() && mainFragmentTag == null) {
            mainFragmentTag = tag;
        }
        p transaction = getSupportFragmentManager().a();
        transaction.a(id, fragment, tag);
        if (addToBackStack) {
            transaction.a(tag);
        }
        transaction.a();
        track(fragment, tag);
    }

    /** Makes room for the dialog fragment under the tag, as showFragment does; the caller shows it. */
    public void addFragment(DialogFragment dialog, String tag) {
        showFragment(dialog, tag);
        track(dialog, tag);
    }

    /** Replaces the container's fragment (0 means containerId()); back returns to the old one. */
    public void showFragment(int containerId, Fragment fragment, String tag) {
        int id = containerId != 0 ? containerId : containerId();
        p transaction = getSupportFragmentManager().a();
        transaction.b(id, fragment, tag);
        transaction.a(tag);
        transaction.a();
        track(fragment, tag);
    }

    /** Makes room for a dialog fragment: an earlier fragment under the tag is removed. */
    public void showFragment(DialogFragment dialog, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment previous = fm.a(tag);
        if (previous != null && previous != dialog) {
            p transaction = fm.a();
            transaction.c(previous);
            transaction.a();
        }
    }

    /** Goes back to the screen's first fragment. */
    public void showHomeFragment() {
        getSupportFragmentManager().a(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().executePendingTransactions();
    }

    private void track(Fragment fragment, String tag) {
        try {
            GarvetroApplication.getAnalyticsTracker().trackFragmentTransaction(this, fragment, tag);
        } catch (RuntimeException e) {
            // Analytics never stops navigation.
        }
    }

    /** Asks the fragments to reload their data. */
    public void refresh() {
        Fragment fragment = currentFragment();
        if (fragment instanceof BaseFragment2) {
            ((BaseFragment2) fragment).refresh();
        }
        refreshContent();
    }

    // ---- navigation ----

    /** Whether the current fragment keeps the user on it (no drawer, no up). */
    public boolean isNavigationLocked() {
        BaseFragment fragment = getCurrentFragment();
        return fragment != null && !fragment.isNavigationEnabled();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!isNavigationLocked()) {
                navigateUp();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Up: the previous fragment of this screen, or else the screen closes. */
    public void navigateUp() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().d();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A fragment that has navigation disabled keeps the user on it.
        if (isNavigationLocked()) {
            return;
        }
        super.onBackPressed();
    }

    /** Applies the fragment's wishes to the action bar and menu. */
    public void updateActionBar(BaseFragment2 fragment, boolean animate) {
        supportInvalidateOptionsMenu();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null || fragment == null) {
            return;
        }
        // Inner screens show the up arrow (drawer screens show their drawer icon there).
        if (!fragment.isRootScreen()) {
            actionBar.c(true);
        }
    }

    /** The progress indicator in the action bar. */
    @SuppressWarnings("deprecation")
    public void setLoading(boolean loading) {
        this.loading = loading;
        setProgressBarIndeterminateVisibility(loading);
    }

    // ---- common screens ----

    /**
     * Handles an intent that opened this screen from a web link: the link is reported to the
     * log; the screens read its path themselves.
     */
    public void handleIntent(Intent intent) {
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            android.util.Log.i(getClass().getSimpleName(), "opened from link " + intent.getData());
        }
    }

    /** Opens the search screen with the extras. */
    public void openSearch(Bundle extras) {
        Intent intent = new Intent().setClassName(this, SEARCH_ACTIVITY);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /** Opens the product screen for the advert. */
    public void openAdvert(Advert advert) {
        Intent intent = new Intent().setClassName(this, PRODUCT_ACTIVITY);
        intent.putExtra("garvetro.advertID", advert.getId());
        startActivity(intent);
    }

    /** Offers the advert's variants and adds the chosen one to the cart. */
    public void addToCart(Advert advert) {
        Bundle args = new Bundle();
        args.putSerializable("garvetro.advert", advert);
        args.putBoolean("hasAddedToCart", false);
        DialogFragment dialog;
        try {
            dialog = (DialogFragment) Class.forName(CART_OPTIONS_DIALOG).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        dialog.setArguments(args);
        addFragment(dialog, "CartOptionsDialog");
        p transaction = getSupportFragmentManager().a();
        transaction.a("CartOptionsDialog");
        dialog.show(transaction, "CartOptionsDialog");
    }
}
