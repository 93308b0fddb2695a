/*
 * Handles the reply to the Strava sign-up request, the counterpart of StravaLoginCallback for the
 * sign-up branch. On success it saves a Strava user and finishes through the host; on failure it
 * delegates to the base class or shows an error alert.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ixdanor.R;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.User;

import app.base.BaseFragment2;
import app.session.SessionManager;
import c.l.b.v;

public class StravaSignupCallback extends BaseFragment2.VoidCallback {
    public final StravaLoginFragment fragment;
    public final String accessToken;
    public final String email;
    public final String uid;

    public StravaSignupCallback(StravaLoginFragment fragment, String accessToken, String email, String uid) {
        // This is a qualified super call because VoidCallback is an inner class of BaseFragment2
        // and needs the fragment as its enclosing instance.
        fragment.super();
        this.fragment = fragment;
        this.accessToken = accessToken;
        this.email = email;
        this.uid = uid;
    }

    @Override
    public void onSuccess(v<Void> result) {
        // The user is built from the values passed in, not from the reply, and its provider is
        // always "strava".
        fragment.user = new User();
        fragment.user.setOauthToken(accessToken);
        fragment.user.setProvider("strava");
        fragment.user.setEmailAddress(email);
        fragment.user.setOauthUid(uid);

        // save the user's authenticated info
        SessionManager.instance.saveUser(fragment.user);
        StravaLoginFragment.finishLogin(fragment, true);
    }

    @Override
    public void onFailure(Exception exception, v<Void> errorInfo) {
        // Loading is hidden before the exception is delegated to the base class.
        StravaLoginFragment.hideLoading(fragment);
        super.onFailure(exception, errorInfo);
    }

    @Override
    public void onFailure(v<Void> errorInfo) {
        // The message comes from formatResponseError. The alert cannot be cancelled, so the
        // listener given with R.string.ok is what calls finishLogin(false).
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        String message = GarvetroApplication.instance.appComponents.formatResponseError(errorInfo);
        builder.setMessage(message).setCancelable(false);
        builder.b(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StravaLoginFragment.finishLogin(fragment, false);
            }
        });
        builder.b();
    }
}
