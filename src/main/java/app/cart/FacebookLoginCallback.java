/*
 * Receives the Facebook login result for LoginFragment's login button and turns a successful login
 * into a server login request.
 */
package app.cart;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import android.widget.Toast;

import com.garvetro.appsapi.mobile.RequestDtos;

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    public final LoginFragment fragment;

    public FacebookLoginCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(FacebookException exception) {
        // An error is only shown as a long toast, and onCancel does nothing, so the form stays as
        // it was.
        Toast.makeText(fragment.getActivity(), exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The request carries provider "facebook" with the token's user id and token. The access
        // token is passed along so OAuthLoginCallback can report an account that was not found.
        RequestDtos.LoginRequest loginRequest = new RequestDtos.LoginRequest();
        loginRequest.setOAuthProvider("facebook");
        loginRequest.setOAuthUid(loginResult.getAccessToken().getUserId());
        loginRequest.setOAuthToken(loginResult.getAccessToken().getToken());
        loginResult.toString();
        LoginFragment.loginWithFacebookToken(fragment, loginRequest, loginResult.getAccessToken());
    }

    @Override
    public void onCancel() {

    }
}
