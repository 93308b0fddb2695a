/*
 * Tests what the application does at launch against the local server that ServerTest starts: it
 * fetches app info, stores the locale and version code in preferences, and logs in with stored
 * credentials. A test that needs a different starting state writes preferences first and then
 * calls restartApp, so the Application's start code runs again over them. Each assertion reads the
 * same preference files the app itself uses.
 */
package com.garvetro.application;

import android.content.Context;
import android.content.SharedPreferences;

import app.session.SessionManager;

import org.junit.Test;

import testing.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends ServerTest {

    /**
     * Opens one of the app's private preference files by name, so the test reads and writes the
     * same storage as the app.
     */
    private static SharedPreferences prefs(String name) {
        return GarvetroApplication.instance.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void startFetchesAppInfoAndSettlesTheLocale() {
        // App info arrives asynchronously, so the main looper is run until it is set.
        waitFor(() -> SessionManager.instance.appInfo != null);
        assertEquals("http://127.0.0.1:18480/pages/terms", SessionManager.instance.appInfo.getTermsAndConditionsLink());
        assertEquals("US", prefs("GarvetroAppPrefs").getString("application.appLocale.CountryCode", null));
        assertEquals(55, prefs("GarvetroAppPrefs").getInt("application.lastVersionCode", 0));
        assertNull(SessionManager.instance.user);
    }

    @Test
    public void savedCredentialsLogInAtStart() {
        // commit writes synchronously, so the credentials are in place before the restarted start
        // code reads them.
        prefs("GarvetroUserPrefs").edit().putString("login.username", "anna").putString("login.password", "secret1").commit();
        restartApp();
        // Waits for both a user and the end of the login, so the stored-email assertions cannot
        // race the login finishing.
        waitFor(() -> SessionManager.instance.user != null && !SessionManager.instance.loggingIn);
        assertEquals("anna@example.org", SessionManager.instance.user.getEmailAddress());
        assertEquals("anna@example.org", prefs("GarvetroUserPrefs").getString("login.email", null));
        // the login answer carries no user id, so no client id is saved for the account
        assertEquals(0L, prefs("GarvetroUserPrefs").getLong("login.clientID", -1L));
    }

    @Test
    public void wrongPasswordLeavesTheUserLoggedOut() {
        prefs("GarvetroUserPrefs").edit().putString("login.username", "anna").putString("login.password", "wrong").commit();
        restartApp();
        // A refused login clears the stored credentials, so the wait ends once no login is running
        // and none remain.
        waitFor(() -> !SessionManager.instance.loggingIn && !SessionManager.instance.hasCredentials());
        assertFalse(SessionManager.instance.isLoggedIn());
        assertNull(prefs("GarvetroUserPrefs").getString("login.password", null));
    }

    @Test
    public void upgradeFromAnOldVersionCountsAsChosen() {
        // The first test shows the start code storing 55 as the version code; storing 20
        // beforehand makes this launch an upgrade from an older version.
        prefs("GarvetroAppPrefs").edit().putInt("application.lastVersionCode", 20).commit();
        restartApp();
        assertTrue(prefs("GarvetroAppPrefs").getBoolean("application.hasUserChosen", false));
    }
}
