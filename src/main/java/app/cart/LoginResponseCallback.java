/*
 * Handles the server reply to a username and password login. A reply that has a result and a
 * status below 400 is a success. Then the user is saved to the session, the password error is
 * cleared and the anonymous wishlist update starts.
 */
package app.cart;

import androidx.appcompat.app.AlertDialog;

import app.session.SessionManager;

import com.ixdanor.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.LoginResponse;
import com.garvetro.appsapi.mobile.User;

public class LoginResponseCallback implements FutureCallback<Response<LoginResponse>> {

    public final LoginFragment fragment;
    public final String username;
    public final String password;

    public LoginResponseCallback(LoginFragment fragment, String username, String password) {
        this.fragment = fragment;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onCompleted(Exception e, Response<LoginResponse> wrapper) {
        LoginResponse loginResponse = wrapper == null ? null : wrapper.getResult();
        // Example: status 200 with a body succeeds; 401 or 402 shows the invalid username or
        // password dialog; 400, 403 or 500 fall to the last branch, as does a null reply, whose
        // text comes from formatResponseError.
        if (loginResponse != null && wrapper.getHeaders().code() < 400) {
            // success!

            // save the logged in user
            User user = new User();
            // Username and password are the typed form values this callback holds, while first
            // name and email come from the response.
            user.setUsername(username);
            user.setPassword(password);
            user.setFirstName(loginResponse.getFirstName());
            user.setEmailAddress(loginResponse.getEmailAddress());
            SessionManager.instance.saveUser(user);
            fragment.formHelper.select(R.id.login_password).clearError();

            LoginFragment.refreshWishlist(fragment);

        } else if (wrapper != null && wrapper.getHeaders() != null && wrapper.getHeaders().code() > 400
                && wrapper.getHeaders().code() < 403) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            builder.setMessage(R.string.request_fail_invalid_username_password);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            String message = null;
            message = GarvetroApplication.instance.appComponents.formatResponseError(wrapper);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
    }
}
