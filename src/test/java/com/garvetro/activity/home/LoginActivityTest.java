package com.garvetro.activity.home;

import android.app.Activity;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
        Map<String, List<String>> cookies = h.b(GarvetroApplication.instance).b_4.a.get(URI.create(SERVER + path), Map.of());
        for (String cookie : cookies.getOrDefault("Cookie", List.of())) {
            connection.addRequestProperty("Cookie", cookie);
        }
        int status = connection.getResponseCode();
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
        while (!(view instanceof TextInputLayout)) {
            view = (View) view.getParent();
        }
        CharSequence error = ((TextInputLayout) view).getError();
        return error == null ? null : error.toString();
    }

    static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    @Test
    public void wishlistActionLogsInMergesTheDevicesWishlistAndShowsIt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String device = SessionManager.instance.wishlist.getDeviceID();
        assertTrue(call("POST", "/api/mobile/catalogue/lists/wishlist/12" + (device == null ? "" : "?device_id=" + device)).startsWith("200"));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_wishlist));
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        LoginActivity login = logIn(Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get(), "anna", "secret1");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("anna@example.org", SessionManager.instance.user.getEmailAddress());
        assertEquals("anna", login.getSharedPreferences("GarvetroUserPrefs", 0).getString("login.username", null));
        assertTrue(call("GET", "/api/mobile/catalogue?list=wishlist").contains("Trail mountain bike"));

        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, null);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(account.pagerAdapter.tabs.indexOf(AccountActivity.AccountTab.WISHLIST), account.viewPager.getCurrentItem());
    }

    @Test
    public void emptyFieldsSendNothingAndAWrongPasswordKeepsTheUserOut() {
        LoginActivity login = logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "", "secret1");
        assertEquals(login.getString(R.string.username_error_login), error(login, R.id.login_username));
        logIn(login, "anna", "");
        assertEquals(login.getString(R.string.password_error_login), error(login, R.id.login_password));
        assertFalse(((LoginFragment) login.getSupportFragmentManager().a("LoginFragment")).isLoading());

        logIn(login, "anna", "wrong");
        waitFor(() -> dialogMessage() != null);
        assertEquals(login.getString(R.string.request_fail_invalid_username_password), dialogMessage());
        assertFalse(SessionManager.instance.isLoggedIn());
        assertFalse(login.isFinishing());
    }
}
