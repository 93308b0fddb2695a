/*
 * Covers sign-in, sign-up, password recovery, logout and session restore against the test server.
 * The helpers fill and submit the login form, read a field's error from its enclosing
 * TextInputLayout, and read the latest alert dialog's message. call queries the server directly
 * with the cookies held by the app's own client, so a test sees what the server sees for the app's
 * session. All tests share SessionManager.instance as the session state. The last test restarts
 * the app to check that a saved session is restored only when it is recent and not marked.
 */
package com.garvetro.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.cart.LoginFragment;
import app.session.SessionManager;

import c.l.b.h;

import com.garvetro.activity.account.AccountActivity;
import com.garvetro.application.GarvetroApplication;
import com.google.android.material.textfield.TextInputLayout;
import com.ixdanor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import testing.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTest {
    private static final String SERVER = "http://127.0.0.1:18480";

    /** Calls the server as the app's client is signed in (its cookies); answers status and body. */
    static String call(String method, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        connection.setRequestMethod(method);
        // These are the cookies the app's client holds for this URI, so the direct request carries
        // the same session. The map may have no "Cookie" key, hence the empty-list default.
        Map<String, List<String>> cookies = h.b(GarvetroApplication.instance).b_4.a.get(URI.create(SERVER + path), Map.of());
        for (String cookie : cookies.getOrDefault("Cookie", List.of())) {
            connection.addRequestProperty("Cookie", cookie);
        }
        int status = connection.getResponseCode();
        // HttpURLConnection throws from getInputStream for error statuses, so those bodies come
        // from getErrorStream, which can be null. The result looks like "200 <body>" or "401 ",
        // and callers match on the prefix.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        return status + " " + (in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    static LoginActivity logIn(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    static String error(Activity activity, int field) {
        View view = activity.findViewById(field);
        // The EditText sits inside a TextInputLayout and the error text lives on that layout, so
        // the loop climbs parents until it reaches one.
        while (!(view instanceof TextInputLayout)) {
            view = (View) view.getParent();
        }
        CharSequence error = ((TextInputLayout) view).getError();
        return error == null ? null : error.toString();
    }

    static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // This returns null while no dialog is showing, so it can be used directly as a polling
        // condition.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    @Test
    public void wishlistActionLogsInMergesTheDevicesWishlistAndShowsIt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String device = SessionManager.instance.wishlist.getDeviceID();
        // Advert 12 goes onto the signed-out device's wishlist first. The device_id parameter is
        // added only when an id exists.
        assertTrue(call("POST", "/api/mobile/catalogue/lists/wishlist/12" + (device == null ? "" : "?device_id=" + device)).startsWith("200"));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_wishlist));
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        // The login screen is built from the exact intent that home started for a result.
        LoginActivity login = logIn(Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get(), "anna", "secret1");
        // Login finishes asynchronously, and the activity finishes only once it has succeeded.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("anna@example.org", SessionManager.instance.user.getEmailAddress());
        assertEquals("anna", login.getSharedPreferences("GarvetroUserPrefs", 0).getString("login.username", null));
        // The signed-in wishlist must now hold the advert added as a device, which shows the two
        // lists were merged.
        assertTrue(call("GET", "/api/mobile/catalogue?list=wishlist").contains("Trail mountain bike"));

        // Passing RESULT_OK back to home makes it open the account screen on its wishlist tab.
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, null);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(account.pagerAdapter.tabs.indexOf(AccountActivity.AccountTab.WISHLIST), account.viewPager.getCurrentItem());
        waitFor(() -> SessionManager.instance.user.canPlaceAdverts());
    }

    @Test
    public void emptyFieldsSendNothingAndAWrongPasswordKeepsTheUserOut() {
        // An empty username shows the username error, and an empty password shows the password
        // error. The fragment not loading shows no request was sent.
        LoginActivity login = logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "", "secret1");
        assertEquals(login.getString(R.string.username_error_login), error(login, R.id.login_username));
        logIn(login, "anna", "");
        assertEquals(login.getString(R.string.password_error_login), error(login, R.id.login_password));
        assertFalse(((LoginFragment) login.getSupportFragmentManager().a("LoginFragment")).isLoading());

        // A wrong password does reach the server. Its rejection appears as a dialog, and the user
        // stays signed in to nothing.
        logIn(login, "anna", "wrong");
        waitFor(() -> dialogMessage() != null);
        assertEquals(login.getString(R.string.request_fail_invalid_username_password), dialogMessage());
        assertFalse(SessionManager.instance.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signInServicesSignNobodyIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.custom_facebook).performClick();
        login.findViewById(R.id.strava_button).performClick();
        waitFor(() -> login.getSupportFragmentManager().a("stravalogin") != null);
        WebView page = login.findViewById(R.id.main_activity_web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://www.strava.com/oauth/authorize"));
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        // Idling the main looper runs any work the page-load callbacks posted before the session
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(SessionManager.instance.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpLogOutAndLogInAgain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.signup_button).performClick();
        // The sign-up form replaces the login form after the click, so the test waits for its
        // username field.
        waitFor(() -> login.findViewById(R.id.etxt_username) != null);
        // "short" fails the sign-up password rule, and the terms box is left unticked.
        fillSignUp(login, "ben", "ben@example.org", "short", false);
        assertEquals(login.getString(R.string.password_error_signup), error(login, R.id.etxt_password));
        fillSignUp(login, "ben", "ben@example.org", "secret2", true);
        // A successful sign-up opens the account screen on its SETTINGS tab.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("SETTINGS", shadowOf(login).getNextStartedActivity().getStringExtra("AccountActivity.showTabTag"));
        assertEquals("ben@example.org", SessionManager.instance.user.getEmailAddress());
        assertTrue(call("GET", "/api/mobile/user").contains("\"username\":\"ben\""));

        SessionManager.instance.logout();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Toasts are reset so the next wait sees only the toast from the second sign-up.
        ShadowToast.reset();
        login.findViewById(R.id.signup_button).performClick();
        waitFor(() -> login.findViewById(R.id.etxt_username) != null);
        // The test expects a duplicate rejection even though only the letter case of the username
        // differs and the email is new.
        fillSignUp(login, "Ben", "other@example.org", "secret3", true);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("A user with that name or email address already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.instance.isLoggedIn());

        login.findViewById(R.id.close_button).performClick();
        waitFor(() -> login.findViewById(R.id.login_username) != null);
        logIn(login, "ben", "secret2");
        waitFor(login::isFinishing);
        // Once signed in, the My account item opens the account screen directly.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onNavigationItemSelected(new RoboMenuItem(R.id.menu_my_account));
        assertEquals(AccountActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static void fillSignUp(LoginActivity login, String username, String email, String password, boolean terms) {
        ((EditText) login.findViewById(R.id.etxt_username)).setText(username);
        ((EditText) login.findViewById(R.id.etxt_email)).setText(email);
        ((EditText) login.findViewById(R.id.etxt_password)).setText(password);
        ((EditText) login.findViewById(R.id.etxt_confirm)).setText(password);
        ((CheckBox) login.findViewById(R.id.termsCheckBox)).setChecked(terms);
        login.findViewById(R.id.signup_button).performClick();
    }

    @Test
    public void forgotPasswordReachesTheServer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[] emails = {"nobody", "nobody@example.org", "anna@example.org"};
        // A null answer means a malformed address, which is caught as a field error in the dialog.
        // The other two answers are toasts returned by the server.
        String[] answers = {null, "No account uses that email address", "Password reset instructions were sent to anna@example.org"};
        for (int i = 0; i < emails.length; i++) {
            // Toasts are cleared each round so an earlier toast cannot satisfy the check.
            ShadowToast.reset();
            login.findViewById(R.id.forgot_password).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.email)).setText(emails[i]);
            dialog.findViewById(R.id.btn_recover).performClick();
            if (answers[i] == null) {
                assertEquals(login.getString(R.string.email_error_login), ((TextInputLayout) dialog.findViewById(R.id.etxt_email)).getError().toString());
                // The failed-validation dialog stays open, so it is closed before the next round
                // opens a new one.
                dialog.dismiss();
            } else {
                waitFor(() -> !dialog.isShowing());
                assertEquals(answers[i], ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void logOutFromTheDrawer() throws Exception {
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "anna", "secret1");
        waitFor(() -> SessionManager.instance.isLoggedIn());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu menu = home.navigationView.getMenu();
        // The wait is for the signed-in drawer items and for no refresh in progress, so logout
        // does not overlap a refresh.
        waitFor(() -> menu.findItem(R.id.menu_new_advert).isVisible() && !SessionManager.instance.refreshing);
        home.onNavigationItemSelected(new RoboMenuItem(R.id.menu_logout));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(home.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.instance.isLoggedIn());
        // Logout drops the stored password and turns the menu entry back into the login title.
        assertNull(home.getSharedPreferences("GarvetroUserPrefs", 0).getString("login.password", null));
        assertEquals(home.getString(R.string.login_button), menu.findItem(R.id.menu_logout).getTitle().toString());
        assertFalse(menu.findItem(R.id.menu_new_advert).isVisible());
        // The app's remaining cookies no longer identify a signed-in user, so the server answers
        // 401.
        assertTrue(call("GET", "/api/mobile/user").startsWith("401"));
    }

    @Test
    public void aSavedSessionIsRestoredWithinADayUnlessMarked() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        logIn(controller.get(), "anna", "secret1");
        waitFor(() -> SessionManager.instance.isLoggedIn());
        // Stopping the activity is the step the test relies on to write the session into the
        // "session" directory.
        controller.pause().stop();
        File dir = controller.get().getDir("session", 0);
        restartApp();
        assertEquals("anna", SessionManager.instance.user.getUsername());
        // After a restore, the directory is emptied.
        assertEquals(0, dir.list().length);

        // Two cases must block the restore: an "old" session file, and a "donotrestore" marker
        // file.
        for (String rule : new String[]{"old", "donotrestore"}) {
            // Each round stops a new home screen so that a session file is written again.
            Robolectric.buildActivity(HomeActivity.class).setup().pause().stop();
            if (rule.equals("old")) {
                // 25 × 60 × 60 × 1000 = 90,000,000 ms, one hour beyond a day.
                assertTrue(new File(dir, "session").setLastModified(System.currentTimeMillis() - 25L * 60 * 60 * 1000));
            } else {
                assertTrue(new File(dir, rule).createNewFile());
            }
            restartApp();
            assertFalse(rule, SessionManager.instance.isLoggedIn());
            // A session that is refused is also deleted from the directory.
            assertEquals(0, dir.list().length);
            // A fresh User is put in place before the next round.
            SessionManager.instance.user = new com.garvetro.appsapi.mobile.User();
        }
    }
}
