/*
 * Checks that the country chosen on the settings screen reaches the rest of the app. That covers
 * the stored code and summary, the server's app info links, the currency of swipe deck prices, and
 * the links in the home drawer's more-info dialog. openSettings waits for app info to load.
 * chooseCountry opens the country dialog from the first preference row, clicks the entry whose
 * label matches, and waits for app info again. findList searches the dialog's decor view for its
 * ListView.
 */
package com.garvetro.activity.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.base.WebFragment;
import app.filter.SwipeFragment;
import app.session.SessionManager;

import com.garvetro.activity.GenericDetailActivity;
import com.garvetro.activity.browse.SwipeyActivity;
import com.garvetro.activity.home.HomeActivity;
import com.garvetro.application.GarvetroApplication;
import com.ixdanor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import testing.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserSettingsActivityTest extends ServerTest {

    /**
     * Returns the first ListView found in depth-first pre-order, or null if there is none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    static UserSettingsActivity openSettings() {
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        waitFor(() -> SessionManager.instance.appInfo != null);
        return settings;
    }

    /** Picks the country from the settings screen's country dialog. */
    static void chooseCountry(UserSettingsActivity settings, String name) {
        ListView preferences = settings.getListView();
        // getView builds a row view for position 0, which is the country preference, to pass as
        // the clicked view.
        preferences.performItemClick(preferences.getAdapter().getView(0, null, preferences), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView countries = findList(dialog.getWindow().getDecorView());
        // If no label matches, nothing is clicked and the check that the dialog closed fails.
        for (int i = 0; i < countries.getCount(); i++) {
            if (countries.getItemAtPosition(i).equals(name)) {
                // getChildAt(i) assumes row i is laid out as child i, which holds while the list
                // is unscrolled.
                countries.performItemClick(countries.getChildAt(i), i, i);
            }
        }
        assertTrue(!dialog.isShowing());
        waitFor(() -> SessionManager.instance.appInfo != null);
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void choosingACountryInSettingsChangesTheAppInfoAndTheCurrency() throws Exception {
        UserSettingsActivity settings = openSettings();
        // The default about link has no country segment. After choosing GB, a "/gb/" segment is
        // expected.
        assertEquals("http://127.0.0.1:18480/pages/about", SessionManager.instance.appInfo.getAboutUsPageLink());
        chooseCountry(settings, "Spokeline GB");
        assertEquals("GB", settings.getSharedPreferences("GarvetroAppPrefs", 0).getString(UserSettingsActivity.KEY_COUNTRY, null));
        assertEquals("Spokeline GB", settings.getPreferenceScreen().findPreference(UserSettingsActivity.KEY_COUNTRY).getSummary());
        // The version summary is expected to read "5.5".
        assertEquals("5.5", settings.getPreferenceScreen().findPreference(UserSettingsActivity.KEY_VERSION).getSummary());
        String about = SessionManager.instance.appInfo.getAboutUsPageLink();
        assertEquals("http://127.0.0.1:18480/pages/gb/about", about);
        // Fetching the link checks that the server actually serves the chosen country's about
        // page.
        assertTrue(fetch(about).contains("About Spokeline GB"));

        SwipeyActivity swipey = Robolectric.buildActivity(SwipeyActivity.class).setup().get();
        SwipeFragment feed = (SwipeFragment) swipey.getSupportFragmentManager().a("SwipeyFragment");
        waitFor(() -> feed.feed != null);
        String price = ((TextView) feed.swipeDeck.getTopCard().findViewById(R.id.card_price)).getText().toString();
        // The price text is the assertion message, so a failure shows what was displayed.
        assertTrue(price, price.startsWith("£"));
    }

    @Test
    public void moreInfoOpensTheCountrysAboutAndTermsPagesAndWebsite() {
        chooseCountry(openSettings(), "Spokeline NZ");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The dialog lists the website, about and terms in that order. The website opens as an
        // ACTION_VIEW intent, and the other two load in the web fragment of the detail screen.
        String[] expected = {"http://127.0.0.1:18480/nz/", "http://127.0.0.1:18480/pages/nz/about", "http://127.0.0.1:18480/pages/nz/terms"};
        for (int i = 0; i < expected.length; i++) {
            // The dialog is reopened each round, and one item is clicked per opening.
            home.onNavigationItemSelected(new RoboMenuItem(R.id.menu_moreinfo));
            ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            items.performItemClick(items.getChildAt(i), i, i);
            Intent opened = shadowOf(home).getNextStartedActivity();
            if (i == 0) {
                assertEquals(Intent.ACTION_VIEW, opened.getAction());
                assertEquals(expected[i], opened.getDataString());
            } else {
                GenericDetailActivity page = Robolectric.buildActivity(GenericDetailActivity.class, opened).setup().get();
                WebFragment web = (WebFragment) page.getSupportFragmentManager().a("WebFragment");
                assertEquals(expected[i], shadowOf(web.webView).getLastLoadedUrl());
            }
        }
        // Opening the pages leaves the app's country at NZ.
        assertEquals("NZ", GarvetroApplication.getAppLocale().getCountryCode());
    }
}
