/*
 * Handles the server reply to a password reset request sent from the forgot password dialog.
 */
package app.cart;

import android.widget.Toast;

import app.base.BaseFragment2;
import app.util.FormatUtils;

import com.ixdanor.R;
import c.l.b.v;
import com.garvetro.appsapi.mobile.RequestDtos;

public class ForgotPasswordCallback extends BaseFragment2.BaseCallback<RequestDtos.ErrorDataBase>  {

    public final ForgotPasswordClickListener listener;

    public ForgotPasswordCallback(ForgotPasswordClickListener listener) {
        listener.fragment.super();
        this.listener = listener;
    }

    @Override
    public void onSuccess(RequestDtos.ErrorDataBase data) {
        String message = data.getMessage();
        // The toast text is FormatUtils.firstNonEmpty of the server message and the
        // forgot_password_submitted string.
        Toast.makeText(listener.fragment.getContext(), FormatUtils.firstNonEmpty(message, listener.fragment.getString(R.string.forgot_password_submitted)), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(Exception e, v<RequestDtos.ErrorDataBase> wrapper) {
        // On failure the dialog is dismissed before the base failure handling runs.
        listener.dialog.dismiss();
        super.onFailure(e, wrapper);
    }
}
