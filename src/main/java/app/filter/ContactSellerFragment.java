/*
 * Form screen for emailing a seller. It prefills fields from the logged-in user, checks name,
 * email and message on submit, and then posts an EmailSellerRequest while a progress dialog is
 * shown. onCreateView must run first because it builds the FieldBinder that submitForm and
 * prefillUserDetails both read. SubmitCallback handles the response and dismisses progressDialog
 * on failure.
 */
package app.filter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import support.compat.dialog.DialogCompat;

import app.base.BaseFragment2;
import app.session.SessionManager;
import app.ui.widget.fab.CommonUtils;
import app.util.FieldBinder;
import app.util.FormatUtils;

import com.ixdanor.R;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.User;

public class ContactSellerFragment extends BaseFragment2 {
    public FieldBinder form;
    public Dialog progressDialog;

    /**
     * Builds the request from the arguments and the fields, then validates it; the network call is
     * made only when no check failed.
     */
    public final void submitForm() {
        RequestDtos.EmailSellerRequest request = new RequestDtos.EmailSellerRequest();
        request.setSellerId(getArguments().getLong("garvetro.sellerID"));
        Long advertId = null;
        // The advert ID is optional: without the argument the request carries null rather than
        // getLong's default of 0.
        if (getArguments().containsKey("garvetro.advertID")) {
            advertId = getArguments().getLong("garvetro.advertID");
        }
        request.setAdvertId(advertId);
        request.setFirstName(form.select(R.id.etxt_first_name).getText().toString().trim());
        request.setEmailAddress(form.select(R.id.etxt_email).getText().toString().trim());
        // Phone and postcode pass through firstNonEmpty with null as the fallback, while name and
        // email are sent just trimmed.
        request.setPhone(FormatUtils.firstNonEmpty(form.select(R.id.etxt_phone).getText().toString().trim(), null));
        request.setPostcode(FormatUtils.firstNonEmpty(form.select(R.id.etxt_postcode).getText().toString().trim(), null));
        // Opt-in is only read when the bound view is checkable
        View communicationsCheck = form.select(R.id.communicationsCheck).view;
        request.setEdmEnabled(communicationsCheck instanceof Checkable ? ((Checkable) communicationsCheck).isChecked() : false);
        // The message is not trimmed, so the length check below also counts leading and trailing
        // whitespace.
        request.setMessage(form.select(R.id.etxt_message).getText().toString());
        request.setDeviceId(SessionManager.instance.wishlist.getDeviceID());
        // The non-short-circuit | makes both field checks run, so showErrorRes is called on the
        // name and on the email field at every submit. The name needs at least 2 characters after
        // trimming.
        boolean hasError = form.select(R.id.etxt_first_name).showErrorRes(request.getFirstName() == null || request.getFirstName().length() < 2 ? R.string.name_error : 0) | false;
        FieldBinder select = form.select(R.id.etxt_email);
        boolean invalid = hasError | select.showErrorRes(!CommonUtils.isValidEmail(request.getEmailAddress()) ? R.string.email_error_signup : 0);
        boolean cancelSubmit;
        // The message rule (2 to 1001 characters inclusive) only applies once name and email pass.
        // For example, valid fields with a 1-character message show the error dialog and stop,
        // while invalid fields skip this dialog and rely on the field errors.
        if (invalid || (request.getMessage() != null && request.getMessage().length() >= 2 && request.getMessage().length() <= 1001)) {
            cancelSubmit = invalid;
        } else {
            new DialogCompat.Builder(getActivity()).setMessage(R.string.contact_seller_message_err).setPositiveButton(R.string.ok, null).show();
            cancelSubmit = true;
        }
        if (!cancelSubmit) {
            String title = getString(R.string.submitting);
            DialogCompat.Builder builder = new DialogCompat.Builder(getActivity());
            View layoutInflater = LayoutInflater.from(builder.params.a).inflate(R.layout.dialog_loading, (ViewGroup) null);
            ((TextView) layoutInflater.findViewById(R.id.text1)).setText(title);
            AlertController.AlertParams alertParams = builder.params;
            alertParams.z = layoutInflater;
            alertParams.y = 0;
            alertParams.E = false;
            alertParams.r = false;
            // Kept in progressDialog so that SubmitCallback.onFailure can dismiss it.
            this.progressDialog = builder.show();
            getIonHelper().post(getIonBuilder(), request).execute().a(new SubmitCallback(this));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefillUserDetails();
    }

    /**
     * Writes only when a user object is present; the name field gets the first name and surname
     * joined by a space, trimmed at both ends.
     */
    public final void prefillUserDetails() {
        User user = SessionManager.instance.user;
        if (user != null) {
            form.select(R.id.etxt_first_name).setText(String.format("%s %s", user.getFirstName(), user.getSurname()).trim());
            form.select(R.id.etxt_email).setText(user.getEmailAddress());
            form.select(R.id.etxt_phone).setText(user.getPhone());
            form.select(R.id.etxt_postcode).setText(user.getPostcode());
            form.select(R.id.communicationsCheck).applyChecked(FormatUtils.isTrue(user.getEdmEnabled()));
        }
    }

    @Override
    public boolean requiresLogin() {
        // Guests can reach this form and fill it by hand; a later log-in prefills it through
        // onDataUpdated.
        return false;
    }

    @Override
    public void onDataUpdated(SessionManager.SessionEvent sessionEvent) {
        // Acts only on a log-in/out event that leaves the session logged in. prefillUserDetails
        // then writes only if a user object is still set.
        if (sessionEvent == SessionManager.SessionEvent.LOG_IN_OUT && SessionManager.instance.isLoggedIn()) {
            prefillUserDetails();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The FieldBinder created here is read by every other method in this class, so it must
        // exist before submitForm or prefillUserDetails runs.
        View contentView = inflater.inflate(R.layout.fragment_contact_seller, container, false);
        this.form = new FieldBinder(contentView);
        View submitButton = form.select(R.id.btnSubmit).view;
        // Click wiring is skipped when the layout has no submit button view.
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactSellerFragment.this.submitForm();
                }
            });
        }
        form.select(R.id.etxt_postcode).getInputLayout().setHint(getString(R.string.bt_form_hint_postal_code).toUpperCase());
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
