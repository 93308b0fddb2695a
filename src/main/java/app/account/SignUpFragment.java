/*
 * Sign-up screen offering three routes: a validated username/email/password form posted to the
 * API, Facebook login through the SDK's LoginButton, and Strava through StravaLoginFragment. The
 * hosting activity must implement AuthHost; onAttach enforces this and FacebookLoginCallback
 * relies on it. onCreate creates the CallbackManager before onCreateView registers the Facebook
 * callback on it, and onActivityResult feeds results back into it. The form's reply goes to
 * SignUpCallback, which fills user.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdanor.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.garvetro.appsapi.mobile.AppInfo;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.User;
import com.garvetro.network.IonHelper;

import app.base.BaseFragment2;
import app.cart.LoginFragment.AuthHost;
import app.locale2.RecentSearchStore;
import app.session.SessionManager;
import app.ui.widget.fab.CommonUtils;

public class SignUpFragment extends BaseFragment2 {

    public Button closeButton;
    public EditText emailField;
    public TextInputLayout emailLayout;
    public EditText usernameField;
    public TextInputLayout usernameLayout;
    public EditText passwordField;
    public TextInputLayout passwordLayout;
    public EditText confirmField;
    public TextInputLayout confirmLayout;
    public Button signupButton;
    public LoginButton facebookLoginButton;
    public Button facebookButton;
    public Button stravaButton;

    public CheckBox termsCheckBox;
    public TextView termsLabel;
    public CheckBox communicationsCheck;

    /**
     * Set by SignUpCallback after a successful sign-up; the form builds its own local User.
     */
    public User user;

    public CallbackManager callbackManager;
    /**
     * Filled by FacebookLoginCallback on a successful Facebook login.
     */
    public AccessToken facebookAccessToken;

    /**
     * Forwards every activity result to the Facebook callback manager so the LoginButton flow can
     * complete. The cast holds because onCreate always assigns a CallbackManagerImpl.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((CallbackManagerImpl) callbackManager).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing at attach time means later casts of getActivity() to AuthHost cannot fail.
        if (!(activity instanceof AuthHost)) {
            throw new ClassCastException(activity + " must implement " + AuthHost.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.b(getBaseActivity().getApplicationContext());

        // Created here rather than in onCreateView so it already exists when the login button
        // registers its callback and when results arrive.
        callbackManager = new CallbackManagerImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_sign_up, container, false);

        closeButton = (Button) content.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().getSupportFragmentManager().d();
            }
        });

        termsCheckBox = (CheckBox) content.findViewById(R.id.termsCheckBox);
        termsLabel = (TextView) content.findViewById(R.id.termsLabel);
        termsLabel.setMovementMethod(LinkMovementMethod.getInstance());

        // The terms link defaults to the string resource. Whenever app info is loaded, its
        // TermsAndConditionsLink setting replaces that default.
        String term  = getString(R.string.link_signup_terms);
        AppInfo appInfo = SessionManager.instance.appInfo;
        if (appInfo != null) {
            term = (String) appInfo.getSettings().get("TermsAndConditionsLink");
        }

        // The link is formatted into signup_terms and rendered as HTML; the LinkMovementMethod set
        // above makes it clickable.
        termsLabel.setText(Html.fromHtml(getString(R.string.signup_terms, term)));

        communicationsCheck = (CheckBox) content.findViewById(R.id.communicationsCheck);
        // The default from RecentSearchStore is applied only on first creation, so a recreated
        // view does not have the box overwritten.
        if (savedInstanceState == null) {
            communicationsCheck.setChecked(RecentSearchStore.isEnabled());
        }

        // Fields and Validation

        usernameField = (EditText) content.findViewById(R.id.etxt_username);
        usernameLayout = (TextInputLayout) content.findViewById(R.id.username_text_input_layout);

        emailField = (EditText) content.findViewById(R.id.etxt_email);
        emailLayout = (TextInputLayout) content.findViewById(R.id.email_text_input_layout);

        passwordField = (EditText) content.findViewById(R.id.etxt_password);
        passwordLayout = (TextInputLayout) content.findViewById(R.id.password_text_input_layout);

        confirmField = (EditText) content.findViewById(R.id.etxt_confirm);
        confirmLayout = (TextInputLayout) content.findViewById(R.id.confirm_text_input_layout);

        signupButton = (Button) content.findViewById(R.id.signup_button);
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order, and each runs only if all earlier ones passed.
                // So only the first failing field gets an error and focus; fields after it are not
                // re-checked and keep their previous error state.
                boolean isValid = true;

                // Only the emptiness test trims; the username is submitted untrimmed.
                if (usernameField.getText().toString().trim().isEmpty()) {
                    isValid = false;
                    usernameLayout.setError(getString(R.string.username_error_signup));
                    usernameField.requestFocus();
                }
                else {
                    usernameLayout.setErrorEnabled(false);
                }

                if (isValid) {
                    if (CommonUtils.isValidEmail(emailField.getText().toString().trim())) {
                        emailLayout.setErrorEnabled(false);
                    }
                    else {
                        isValid = false;
                        emailLayout.setError(getString(R.string.email_error_signup));
                        emailField.requestFocus();
                    }
                }

                if (isValid) {
                    // The length counts raw characters, spaces included: "abc12" (5) fails and
                    // "abc123" (6) passes.
                    if (passwordField.getText().toString().length() < 6) {
                        isValid = false;
                        passwordLayout.setError(getString(R.string.password_error_signup));
                        passwordField.requestFocus();
                    }
                    else {
                        passwordLayout.setErrorEnabled(false);
                    }
                }

                if (isValid) {
                    // The confirmation must match the password exactly, with no trimming on either
                    // side.
                    if (!confirmField.getText().toString().equals(passwordField.getText().toString())) {
                        isValid = false;
                        confirmLayout.setError(getString(R.string.password_error_signup_mismatch));
                        confirmField.requestFocus();
                    }
                    else {
                        confirmLayout.setErrorEnabled(false);
                    }
                }

                if (isValid) {
                    // The terms box has no input layout, so its error is shown as a snackbar
                    // instead.
                    if (!termsCheckBox.isChecked()) {
                        isValid = false;
                        Snackbar.make(getView(), R.string.signup_error_accept_terms, Snackbar.LENGTH_LONG).h();
                    }
                }

                // Submit sign up
                if (isValid) {
                    // Reached only when every check above passed.
                    IonHelper api = createApiHelper();

                    RequestDtos.SignupRequest request = new RequestDtos.SignupRequest();

                    User user = new User();
                    user.setUsername(usernameField.getText().toString());
                    // The email is trimmed here just as it was for validation, so the validated
                    // value is the one sent.
                    user.setEmailAddress(emailField.getText().toString().trim());
                    user.setPassword(passwordField.getText().toString());
                    // The opt-in checkbox sets the EDM flag on the new account.
                    user.setEdmEnabled(communicationsCheck.isChecked());

                    request.setUser(user);

                    // The same User is handed to SignUpCallback so a successful reply can save
                    // these credentials.
                    api.post(SignUpFragment.this.getIonBuilder(), request).execute().a(
                            new SignUpCallback(SignUpFragment.this, user));
                }
            }
        });

        // facebook button
        facebookLoginButton = (LoginButton) content.findViewById(R.id.login_button);

        facebookLoginButton.setReadPermissions("email", "public_profile");
        // Binding the button to this fragment routes the login result through this fragment's
        // onActivityResult.
        facebookLoginButton.setFragment(this);

        // Register callback
        facebookLoginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));

        facebookButton = (Button) content.findViewById(R.id.custom_facebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible custom button only forwards its click to the SDK's LoginButton,
                // which runs the actual flow.
                facebookLoginButton.callOnClick();
            }
        });

        stravaButton = content.findViewById(R.id.strava_button);
        stravaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StravaLoginFragment fragment = new StravaLoginFragment();
                Bundle bundle = new Bundle();
                // This flag makes StravaLoginResultCallback post a sign-up request instead of a
                // login request.
                bundle.putBoolean("requiredStravaAccountAction", true);
                fragment.setArguments(bundle);
                getBaseActivity().showFragment(0, fragment, "stravalogin");
            }
        });

        return content;
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public boolean isNavigationEnabled()
    {
        return false;
    }
}
