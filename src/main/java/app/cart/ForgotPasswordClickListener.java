/*
 * Validates the email typed in the forgot password dialog and, when it is valid, posts a password
 * reset request. ForgotPasswordCallback takes the reply and reads this listener's fragment and
 * dialog.
 */
package app.cart;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.ui.widget.fab.CommonUtils;

import com.ixdanor.R;
import com.google.android.material.textfield.TextInputLayout;
import com.garvetro.appsapi.mobile.RequestDtos;

public class ForgotPasswordClickListener implements View.OnClickListener {

    public final LoginFragment fragment;
    public final View dialogView;
    public final AlertDialog dialog;

    public ForgotPasswordClickListener(LoginFragment fragment, View dialogView, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialogView = dialogView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both views are looked up in the inflated dialog view, not in the fragment's layout,
        // because they belong to the dialogue_forgot_email layout.
        EditText txtInput = (EditText) dialogView.findViewById(R.id.email);
        TextInputLayout txtIput2 = (TextInputLayout) dialogView.findViewById(R.id.etxt_email);

        String email = txtInput.getText().toString();
        // An invalid email sets an error on the TextInputLayout and sends nothing. A valid one
        // turns the error display off first, so an earlier message disappears.
        if (!CommonUtils.isValidEmail(email)) {
            txtIput2.setError(fragment.getString(R.string.email_error_login));
        } else {
            txtIput2.setErrorEnabled(false);

            // invoke request reset
            LoginFragment.getApiHelperFor(fragment)
                    .post(fragment.getIonBuilder(), new RequestDtos.PasswordResetRequest()
                            .setEmailAddress(email))
                    .execute()
                    .a(new ForgotPasswordCallback(this));
        }
    }
}
