/*
 * Takes the Strava token reply from StravaLoginFragment and sends the next request to the app's
 * API: a sign-up request when requiredStravaAccountAction is set, otherwise a login request. Both
 * branches carry the token, email and athlete id into the next callback, StravaSignupCallback or
 * StravaLoginCallback, which saves the user.
 */
package app.account;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.User;
import com.garvetro.appsapi.strava.StravaResponse;
import com.garvetro.network.IonHelper;

import app.base.BaseFragment2;
import c.l.b.v;

public class StravaLoginResultCallback extends BaseFragment2.BaseCallback {
    public final StravaLoginFragment fragment;

    public StravaLoginResultCallback(StravaLoginFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }


    @Override
    public void onSuccess(Object data) {
        // The token, email and athlete id are read once here and passed on unchanged.
        StravaResponse response = (StravaResponse) data;
        String oAuthToken = response.getAccess_token();
        String emailAddress = response.getAthlete().getEmail();
        String oAuthUid = response.getAthlete().getId();

        if (oAuthToken != null) {
            String msg = "This is the access Token: " + oAuthToken;
        }

        // The flag is set by SignUpFragment's Strava button; without it this falls back to login.
        if (fragment.requiredStravaAccountAction) {
            // A dialog still showing from the token request is reused; otherwise one is shown so
            // it spans this second request.
            if (fragment.loadingDialog == null) {
                fragment.showLoading(fragment.getString(R.string.submitting));
            }

            IonHelper helper = fragment.createApiHelper();

            RequestDtos.SignupRequest request = new RequestDtos.SignupRequest();
            User user = new User();
            user.setOauthUid(oAuthUid);
            user.setProvider("strava");
            user.setOauthToken(oAuthToken);
            user.setEmailAddress(emailAddress);
            // Strava sign-ups always set the EDM flag, whereas the form takes it from its
            // checkbox.
            user.setEdmEnabled(true);

            request.setUser(user);

            helper.post(fragment.getIonBuilder(), request).execute().a(
                    new StravaSignupCallback(fragment, oAuthToken, emailAddress, oAuthUid));
        }
        else {
            if (fragment.loadingDialog == null) {
                fragment.showLoading(fragment.getString(R.string.submitting));
            }

            IonHelper helper = fragment.createApiHelper();
            // Login identifies the account by OAuth uid, token and provider "strava", without the
            // email. The email is still passed to the callback for the saved user.
            RequestDtos.LoginRequest request = new RequestDtos.LoginRequest();
            request.setOAuthUid(oAuthUid);
            request.setOAuthToken(oAuthToken);
            request.setOAuthProvider("strava");

            helper.post(fragment.getIonBuilder(), request).execute().a(
                    new StravaLoginCallback(fragment, oAuthToken, emailAddress, oAuthUid));
        }
    }

    @Override
    public void onFailure(Exception exception, v errorInfo) {
        // The dialog is hidden so it does not stay on screen while the base class handles the
        // failure.
        StravaLoginFragment.hideLoading(fragment);
        super.onFailure(exception, errorInfo);
    }
}
