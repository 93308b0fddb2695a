/*
 * Receives the result of the Facebook login started from SignUpFragment's LoginButton. A
 * successful result is handed to the hosting activity; an error shows a toast.
 */
package app.account;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import android.widget.Toast;

import app.cart.LoginFragment.AuthHost;

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final SignUpFragment signUpFragment;

    public FacebookLoginCallback(SignUpFragment signUpFragment) {
        this.signUpFragment = signUpFragment;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The token is kept on the fragment and then read back for the call to the host below.
        signUpFragment.facebookAccessToken = loginResult.a;

        // pass the token back to the activity that has the AuthHost interface
        loginResult.toString();
        ((AuthHost)signUpFragment.getActivity()).onAccountNotFound(signUpFragment.facebookAccessToken, signUpFragment.communicationsCheck.isChecked());
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException exception) {
        // An error only shows the exception's localized message, and the sign-up screen stays
        // open.
        Toast.makeText(signUpFragment.getActivity(), exception.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
