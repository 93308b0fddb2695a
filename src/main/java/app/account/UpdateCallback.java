/*
 * Handles the result of the profile update. On success it shows a toast, asks SessionManager to
 * refresh the user, leaves edit mode and fills the form again as read-only. On failure it
 * dismisses the progress dialog and sets it to null before the base failure handling runs.
 */
package app.account;

import android.widget.Toast;

import app.base.BaseFragment2;
import app.session.SessionManager;
import c.l.b.v;

public class UpdateCallback extends BaseFragment2.VoidCallback {

    public final ProfileFragment fragment;

    public UpdateCallback(ProfileFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(v<Void> result) {
        Toast.makeText(fragment.getContext(), "Updated", Toast.LENGTH_LONG).show();

        SessionManager.instance.refreshUser(true);

        fragment.editMode = false;
        fragment.populateForm();
    }

    @Override
    public void onFailure(Exception e, v<Void> result) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }

        super.onFailure(e, result);
    }

}
