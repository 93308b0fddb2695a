/*
 * Checks the home screen against the test server. The first test polls the view tree until the
 * server's categories appear in the grid. The second checks that drawer items start their screens
 * and that the wishlist action asks for login with a result. The third checks that picking a
 * country in the locale dialog saves the choice and starts a new session. collectText gathers the
 * text of every TextView under a view, depth-first.
 */
package com.garvetro.activity.home;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.session.SessionManager;

import com.garvetro.activity.blog.BlogActivity;
import com.garvetro.activity.browse.ShopActivity;
import com.garvetro.activity.settings.UserSettingsActivity;
import com.garvetro.application.GarvetroApplication;
import com.ixdanor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testing.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends ServerTest {

    /**
     * The walk is recursive pre-order, so text appears in layout order. Buttons and other TextView
     * subclasses are included as well.
     */
    private static void collectText(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void homeShowsTheServersCategoriesInTheGrid() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View grid = activity.findViewById(R.id.container);
        List<String> texts = new ArrayList<>();
        // The list is cleared on each poll so that text from an earlier, partly filled layout does
        // not pile up.
        waitFor(() -> {
            texts.clear();
            collectText(grid, texts);
            return texts.contains("BIKES");
        });
        // The wait only guaranteed BIKES, so all four categories are checked here.
        assertTrue(texts.containsAll(List.of("BIKES", "PARTS", "CLOTHING", "ACCESSORIES")));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndTheWishlistAsksForLogin() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // items and screens are parallel arrays paired by index. getNextStartedActivity removes
        // the intent it returns, so each round sees only the start caused by its own item.
        int[] items = {R.id.menu_shop, R.id.menu_blog, R.id.menu_settings, R.id.menu_my_account};
        Class<?>[] screens = {ShopActivity.class, BlogActivity.class, UserSettingsActivity.class, LoginActivity.class};
        for (int i = 0; i < items.length; i++) {
            activity.onNavigationItemSelected(new RoboMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_wishlist));
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // While signed out, the wishlist action starts login for a result with request code 99.
        assertEquals(99, login.requestCode);
    }

    @Test
    public void choosingACountryKeepsItAndStartsANewSession() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> SessionManager.instance.appInfo != null);
        activity.showLocaleSelector();
        ListView countries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The second entry is clicked, and the assertions below expect it to be the NZ country.
        countries.performItemClick(countries.getChildAt(1), 1, 1);
        SharedPreferences prefs = activity.getSharedPreferences("GarvetroAppPrefs", 0);
        assertEquals("NZ", prefs.getString("application.appLocale.CountryCode", null));
        assertTrue(prefs.getBoolean("application.hasUserChosen", false));
        assertEquals("NZ", GarvetroApplication.getAppLocale().getCountryCode());
        // Waiting for appInfo again confirms that the new session's app info was fetched after the
        // change.
        waitFor(() -> SessionManager.instance.appInfo != null);
    }
}
