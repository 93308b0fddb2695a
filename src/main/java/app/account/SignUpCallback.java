/*
 * Handles the server's reply to the sign-up request posted by SignUpFragment. On success it
 * records the new account in the session and opens the account settings tab; otherwise it reports
 * the error. pendingUser is the User that was submitted, so its credentials are the ones saved.
 */
package app.account;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.garvetro.activity.account.AccountActivity;
import com.garvetro.appsapi.mobile.User;
import com.garvetro.network.IonHelper;

import app.base.BaseFragment2;
import app.session.SessionManager;
import c.l.b.v;

public class SignUpCallback extends BaseFragment2.VoidCallback {
    public final SignUpFragment signUpFragment;
    public final User pendingUser;

    public SignUpCallback(SignUpFragment signUpFragment, User pendingUser) {
        // This is a qualified super call: VoidCallback is an inner class of BaseFragment2, so it
        // needs the fragment as its enclosing instance.
        signUpFragment.super();
        this.signUpFragment = signUpFragment;
        this.pendingUser = pendingUser;
    }

    @Override
    public void onSuccess(v<Void> voidApiError) {
        // Only a c.b of exactly 200 counts as success. Any other value arriving here just shows a
        // generic toast.
        if (voidApiError.c.b == 200) {
            // A fresh User holding only the username, password and email is built from the
            // submitted one and kept on the fragment before it is saved.
            signUpFragment.user = new User();
            signUpFragment.user.setUsername(pendingUser.getUsername());
            signUpFragment.user.setPassword(pendingUser.getPassword());
            signUpFragment.user.setEmailAddress(pendingUser.getEmailAddress());

            // save the user's authenticated info
            SessionManager.instance.saveUser(signUpFragment.user);

            // clear the fragment backstack
            signUpFragment.getFragmentManager().a(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);

            // show the accounts screen
            Intent intent = new Intent(signUpFragment.getActivity(), AccountActivity.class);
            // The tab is passed by its enum name, for example the string SETTINGS.
            intent.putExtra("AccountActivity.showTabTag", AccountActivity.AccountTab.SETTINGS.name());
            signUpFragment.startActivity(intent);
        }
        else {
            Toast.makeText(signUpFragment.getContext(), "Something went wrong!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(v<Void> voidApiError) {
        // The server's own message is shown only when every check holds: the reply and c are
        // non-null, c.b equals 422, and b is an IonHelper.ResponseStatusException. Anything else,
        // including a null reply, goes to handleApiError.
        if (voidApiError != null &&
                voidApiError.c != null &&
                voidApiError.c.b == 422 &&
                voidApiError.b instanceof IonHelper.ResponseStatusException) {
            String message = voidApiError.b.getLocalizedMessage();

            Toast.makeText(signUpFragment.getContext(), message, Toast.LENGTH_LONG).show();
        }
        else {
            signUpFragment.handleApiError(voidApiError);
        }
    }
}
