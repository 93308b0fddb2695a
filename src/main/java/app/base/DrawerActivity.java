/*
 * Base activity for screens with a toolbar and navigation drawer. setupDrawer must run after the
 * layout is set: it finds the toolbar, drawer and navigation view and registers this activity as
 * the item listener, and the drawer handlers and updateNavHeader rely on the fields it fills. A
 * drawer tap becomes an intent through an explicit case or the id-to-activity map, and a target
 * equal to the current activity refreshes it instead of being started again. Toolbar actions that
 * need login park their intent in pendingIntent and start LoginActivity with request code 99;
 * onActivityResult launches the parked intent on success.
 */
package app.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import b.b.k.k;

import app.cart.VideoListFragment;
import app.image.CroppingBitmapDrawable;
import app.image.menu.MoreInfoBuilder;
import app.image.menu.MoreInfoItem;
import app.locale2.AppLocale;
import app.session.SessionManager;
import app.util.AdvertViews;

import com.ixdanor.R;
import com.google.android.material.navigation.NavigationView;
import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.activity.account.AccountActivity;
import com.garvetro.activity.account.newadvert.NewAdvertActivity;
import com.garvetro.activity.blog.BlogActivity;
import com.garvetro.activity.browse.ShopActivity;
import com.garvetro.activity.browse.SwipeyActivity;
import com.garvetro.activity.home.HomeActivity;
import com.garvetro.activity.home.LoginActivity;
import com.garvetro.activity.home.ShoppingCartActivity;
import com.garvetro.activity.settings.UserSettingsActivity;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class DrawerActivity extends BaseActivity implements
                                                         NavigationView.OnNavigationItemSelectedListener {

    /**
     * Filled by setupDrawer and null before it runs, which is why setLoading checks it.
     */
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    /**
     * Intent held while LoginActivity runs for request code 99; onActivityResult launches it on
     * RESULT_OK and clears it in every case.
     */
    public Intent pendingIntent;

    /**
     * Builds a new map on each call, keyed by drawer item id. onNavigationItemSelected reads it
     * only in its default case, because menu_my_account and menu_new_advert have their own cases;
     * updateNavHeader uses every entry to mark the current screen's item as checked.
     */
    public static Map<Integer, Class<? extends android.app.Activity>> getMenuActivities() {
        Map<Integer, Class<? extends android.app.Activity>> menuActivities = new HashMap<Integer, Class<? extends android.app.Activity>>();
        menuActivities.put(R.id.menu_home, HomeActivity.class);
        menuActivities.put(R.id.menu_shop, ShopActivity.class);
        menuActivities.put(R.id.menu_swipey, SwipeyActivity.class);
        menuActivities.put(R.id.menu_my_account, AccountActivity.class);
        menuActivities.put(R.id.menu_blog, BlogActivity.class);
        menuActivities.put(R.id.menu_settings, UserSettingsActivity.class);
        menuActivities.put(R.id.menu_new_advert, NewAdvertActivity.class);
        return menuActivities;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // While navigation is locked the tap is consumed (returns true) and nothing else happens.
        if (isNavigationLocked()) {
            return true;
        }
        final boolean  loggedIn = SessionManager.instance.isLoggedIn();
        Intent resultIntent     = null;

        // Cases that only show a dialog or log out leave resultIntent null, so the method ends by
        // returning false.
        switch (menuItem.getItemId()) {
            case R.id.menu_locale:
                showLocaleSelector();
                break;
            case R.id.menu_my_account:
                if (loggedIn) {
                    resultIntent = new Intent(this, AccountActivity.class);
                } else {
                    resultIntent = new Intent(this, LoginActivity.class);
                }
                break;
            case R.id.menu_new_advert:

                // With no user the method returns false at once, before the drawer call below
                // runs.
                User user = SessionManager.instance.user;
                if (user == null) {
                    return false;
                }

                // A user who cannot place adverts gets a dialog whose OK button opens
                // AccountActivity on its SETTINGS tab instead.
                if (user.canPlaceAdverts()) {
                    resultIntent = new Intent(this, NewAdvertActivity.class);
                } else {

                    k.a_2 alert = new k.a_2(this);
                    alert.a(R.string.create_ad_err_incomplete_profile);
                    alert.b(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(DrawerActivity.this, AccountActivity.class);
                            intent.putExtra("AccountActivity.showTabTag", AccountActivity.AccountTab.SETTINGS.name());
                            startActivity(intent);
                        }
                    });
                    alert.a(R.string.cancel, null);
                    alert.b();
                }
                break;
            case R.id.menu_videos:
                resultIntent = GenericDetailActivity.createIntent(
                        this, VideoListFragment.class, "VideoFragment", getString(R.string.menu_videos));
                break;
            // One item serves both states: it logs out a logged-in user and opens login otherwise;
            // updateNavHeader sets its title and icon to match.
            case R.id.menu_logout:
                if (loggedIn) {
                    logout();
                } else {
                    resultIntent = new Intent(this, LoginActivity.class);
                }
                break;
            case R.id.menu_moreinfo:
                // Titles are copied in list order, so the index the dialog reports maps back to
                // the same item in MoreInfoClickListener.
                ArrayList<MoreInfoItem> moreInfoItems = new MoreInfoBuilder(this).inflate(R.menu.submenu_moreinfo);
                CharSequence[] titles = new CharSequence[moreInfoItems.size()];
                for (int i = 0; i < moreInfoItems.size(); i++) {
                    titles[i] = moreInfoItems.get(i).title;
                }
                k.a_2 alert = new k.a_2(this);
                alert.b(R.string.menu_moreinfo);
                alert.a(titles, new MoreInfoClickListener(moreInfoItems, this));
                alert.b();
                break;
            default:
                // Ids missing from the map leave resultIntent null, so the tap returns false.
                Class cls = getMenuActivities().get(menuItem.getItemId());
                if (cls != null) {
                    resultIntent = new Intent(this, cls);
                }
                break;
        }


        drawerLayout.b();

        if (resultIntent != null) {

            // Compares class names: tapping menu_home inside HomeActivity yields a HomeActivity
            // component, so the screen is refreshed instead of being stacked again.
            if (resultIntent.getComponent() != null && resultIntent.getComponent().getClassName().equals(getClass().getName())) {
                // Click on the currently active tab

                refreshHomeTab();

                // Returns true even when refreshHomeTab does nothing, as on SwipeyActivity, so the
                // repeat tap still counts as handled.
                return true;
            } else {

                startActivity(resultIntent);
                return true;
            }
        }

        return false;
    }

    @Override
    public void refreshContent() {
        updateContent();
        updateNavHeader();
    }

    @Override
    public void onLoginStateChanged() {
        // Rebuilds screen content and the drawer header after login or logout.
        refreshContent();
        updateNavHeader();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 99 is the request code onOptionsItemSelected uses when it sends a logged-out user to
        // LoginActivity.
        if (requestCode == 99) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                if (pendingIntent != null) {
                    startActivity(pendingIntent);
                }
            }
            // Cleared whatever the result, so a cancelled login drops the parked intent.
            pendingIntent = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int resourceId = item.getItemId();

        Intent intent       = null;
        boolean needsLogin  = false;
        // Any intent parked by an earlier, unfinished login is dropped on each new toolbar action.
        pendingIntent = null;

        switch (resourceId) {
            case android.R.id.home:
                if (drawerLayout.e(GravityCompat.START)) {
                    drawerLayout.a(GravityCompat.START);
                } else {
                    drawerLayout.f(GravityCompat.START);
                }
                return true;
            case R.id.action_search:
                // Search leaves intent null, so after openSearch the item still goes on to the
                // superclass handler.
                openSearch(new Bundle());
                break;
            case R.id.action_cart:
                intent = new Intent(this, ShoppingCartActivity.class);
                break;
            case R.id.action_wishlist:
                intent = new Intent(this, AccountActivity.class);
                intent.putExtra("AccountActivity.showTabTag", AccountActivity.AccountTab.WISHLIST.name());
                needsLogin = true;
                break;
        }

        if (intent != null) {
            // Returning false here leaves the click unhandled when the target is the current
            // screen.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(getClass().getName())) {
                // Click on the currently active tab
                return false;
            } else if (needsLogin && !SessionManager.instance.isLoggedIn()) {
                // For a logged-out user the wishlist intent is kept and LoginActivity is started
                // for result; onActivityResult opens the kept intent only on RESULT_OK.
                pendingIntent = intent;
                startActivityForResult(new Intent(this, LoginActivity.class), 99);
                return true;
            } else {
                startActivity(intent);
                return true;
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public void refreshHomeTab() {

        // Only HomeActivity and ShopActivity refresh; on any other screen a repeat tap does
        // nothing.
        if (this instanceof HomeActivity || this instanceof ShopActivity) {
            refresh();
        }
    }

    public void setupDrawer() {
        // Uses findViewById, so it must run after the layout is set; the toolbar is optional, but
        // drawer_layout and nav_view are used without a null check.
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.a(AdvertViews.getTintedDrawable(this, R.drawable.ic_menu, -1));
            actionBar.c(true);
            if (!isNavigationLocked()) {
                actionBar.b(R.string.drawer_open);
            }
        }

        // Setup drawer layout
        drawerLayout   = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Keep the drawer closed while navigation is locked
        if (isNavigationLocked()) {
            // Locked closed so the drawer cannot be opened while navigation is locked; setLoading
            // applies the same lock while loading.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Syncs the header and menu with SessionManager's user: the header is shown with username and
     * e-mail only when a user exists, and the logout item switches between its logout and login
     * title and icon.
     */
    public void updateNavHeader() {
        View headerLayout = navigationView.b(0);
        AppLocale appLocale = GarvetroApplication.getAppLocale();
        if (navigationView == null || headerLayout == null) {
            return;
        }
        TextView nameTextView     = (TextView)headerLayout.findViewById(R.id.drawer_header_name);
        TextView usernameTextView = (TextView)headerLayout.findViewById(R.id.drawer_header_username);
        ImageView  headerIcon         = (ImageView)headerLayout.findViewById(R.id.drawer_header_profile_icon);

        boolean loggedIn = false;
        int iconResId;
        int titleResId;

        // A non-null user counts as logged in here; SessionManager.isLoggedIn is not consulted.
        User user = SessionManager.instance.user;
        if (user != null) {
            loggedIn        = true;
            iconResId       = R.drawable.menu_logout;
            titleResId      = R.string.menu_logout;
        } else {
            iconResId  = R.drawable.menu_login;
            titleResId = R.string.login_button;
        }

        if (loggedIn) {
            nameTextView.setText(user.getUsername());
            usernameTextView.setText(user.getEmailAddress());
            View navProfileView = headerLayout.findViewById(R.id.nav_profile_root);
            // The cropping background is built only once; later calls find the
            // CroppingBitmapDrawable already set and skip the block, content description included.
            if (!(navProfileView.getBackground() instanceof CroppingBitmapDrawable)) {
                CroppingBitmapDrawable cbd = new CroppingBitmapDrawable(getResources(), R.drawable.bx_nav_header, false);
                cbd.cropToFill = false;
                cbd.setBackgroundColor(getResources().getColor(R.color.action_bar_bg));
                navProfileView.setBackgroundDrawable(cbd);
                navProfileView.setContentDescription(appLocale.getName());
            }
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        MenuItem accountMenuItem = navigationView.getMenu().findItem(R.id.menu_logout);
        accountMenuItem.setTitle(titleResId).setIcon(iconResId);

        // Items hidden while no user is signed in; an id added here is hidden the same way.
        int[] loginRequiredItems = new int[] {
                R.id.menu_new_advert
        };

        for (int resId : loginRequiredItems) {
            navigationView.getMenu().findItem(resId).setVisible(loggedIn);
        }

        Map<Integer, Class<? extends android.app.Activity>> menuActivities = getMenuActivities();
        // Only items present in the menu activity map become checkable; one is checked when its
        // mapped class equals this activity's class, so menu_shop is checked inside ShopActivity.
        for (int i=0; i < navigationView.getMenu().size(); i++) {
            MenuItem menuItem = navigationView.getMenu().getItem(i);
            if (menuActivities.containsKey(menuItem.getItemId())) {
                menuItem.setCheckable(true);
                menuItem.setChecked(menuActivities.get(menuItem.getItemId()).equals(this.getClass()));
            }
        }

    }

    /**
     * Builds, but does not start, an intent for GenericDetailActivity hosting WebFragment at url;
     * the extras let it open without login and ask for indeterminate progress.
     * MoreInfoClickListener uses it for the about and terms pages.
     */
    public static Intent openWebPage(Context context, String title, String url) {
        Intent intent = GenericDetailActivity.createIntent(
                context, WebFragment.class, "WebFragment", title);
        intent.putExtra("WebFragment.RequestedURL", url);
        intent.putExtra("GenericDetailActivity.AllowNotLoggedIn", true);
        intent.putExtra("GenericDetailActivity.WindowIndeterminateProgress", true);
        return intent;
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // The null check covers calls made before setupDrawer; only loading=true changes the lock.
        if (loading && drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }


}
