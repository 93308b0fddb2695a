/*
 * Handles the server reply to an OAuth login built by FacebookLoginCallback. It reads a status
 * code, set to -1 when there is no reply or no headers. It then saves the session, reports a
 * missing account to the host, or shows an error dialog.
 */
package app.cart;

import androidx.appcompat.app.AlertDialog;

import app.session.SessionManager;

import com.ixdanor.R;
import com.facebook.AccessToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.LoginResponse;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.User;

public class OAuthLoginCallback implements FutureCallback<Response<LoginResponse>> {

    public final LoginFragment fragment;
    public final RequestDtos.LoginRequest request;
    public final AccessToken token;

    public OAuthLoginCallback(LoginFragment fragment, RequestDtos.LoginRequest request, AccessToken token) {
        this.fragment = fragment;
        this.request = request;
        this.token = token;
    }

    @Override
    public void onCompleted(Exception e, Response<LoginResponse> wrapper) {
        int statusCode = wrapper != null && wrapper.getHeaders() != null
                ? wrapper.getHeaders().code()
                : -1;
        LoginResponse loginResponse = wrapper == null
                ? null
                : wrapper.getResult();
        // Success needs a positive status below 400 and a parsed result; a 200 without a result
        // falls to the generic error dialog.
        if (statusCode > 0 && statusCode < 400 && loginResponse != null) {
            // success!
            User user = new User();
            // An OAuth user is saved with no username or password; it carries the provider, uid
            // and token taken from the sent request.
            user.setUsername(null);
            user.setPassword(null);
            user.setProvider(request.oauth_provider);
            user.setOauthUid(request.oauth_uid);
            user.setOauthToken(request.oauth_token);
            user.setFirstName(loginResponse.getFirstName());
            user.setEmailAddress(loginResponse.getEmailAddress());
            SessionManager.instance.saveUser(user);

            LoginFragment.refreshWishlist(fragment);

        } else if (statusCode == 401 && token != null) {
            // account not found
            LoginFragment.getListener(fragment).onAccountNotFound(token, null);
        } else if (statusCode > 400 && statusCode < 403) {
            // Reached for 402, or for 401 with no token, because a 401 with a token goes to the
            // host's onAccountNotFound with emailRequired null; the message names the provider.
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            String message = "Unable to login with " + request.oauth_provider + ", try signing up";
            builder.setMessage(message);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        } else {
            // Covers -1, 400, 403 and above, and successful statuses with no result; the text
            // comes from formatResponseError on the raw reply.
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            String message = null;
            message = GarvetroApplication.instance.appComponents.formatResponseError(wrapper);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
        }
    }
}
