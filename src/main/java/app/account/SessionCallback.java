/*
 * Takes the session details response, stores it as the profile fragment's user, and calls
 * populateForm so the form is bound and shown.
 */
package app.account;

import com.garvetro.appsapi.mobile.UserDetailResponse;

import app.base.BaseFragment2;

public class SessionCallback extends BaseFragment2.BaseCallback {

    public final ProfileFragment profileFragment;

    public SessionCallback(ProfileFragment profileFragment) {
        // The qualified super call makes profileFragment the enclosing instance of the inner
        // BaseCallback class.
        profileFragment.super();
        this.profileFragment = profileFragment;
    }

    @Override
    public void onSuccess(Object result) {
        UserDetailResponse u = (UserDetailResponse) result;
        profileFragment.user = u;
        profileFragment.populateForm();
    }



}
