/*
 * Shows the login form and drives each login path: username and password, Facebook, a forgot
 * password dialog, and links to sign up and to Strava login. A password login posts a LoginRequest
 * to LoginResponseCallback; a Facebook login goes through FacebookLoginCallback to
 * loginWithFacebookToken and OAuthLoginCallback. Both success paths save the user and call
 * refreshWishlist, which starts the anonymous wishlist chain. The host activity must implement
 * AuthHost, and the form is hidden whenever the session is logged in.
 */
package app.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.base.BaseFragment;
import app.base.BaseFragment2;
import app.account.SignUpFragment;
import app.account.StravaLoginFragment;
import app.image.CroppingBitmapDrawable;
import app.session.SessionManager;
import app.util.FieldBinder;

import com.ixdanor.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.widget.LoginButton;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.network.IonHelper;

public class LoginFragment extends BaseFragment2 implements View.OnClickListener {

	public boolean isSessionRequired() {
		return true;
	}

	public boolean isPrivacyRestricted() {
		return false;
	}

	@Override
	public void onDataUpdated(SessionManager.SessionEvent event) {
		// LOG_IN_OUT and RE_AUTH_FAIL share one block. After a logout or a failed re-auth the old
		// password error is cleared, and then the form's visibility follows the session.
		switch (event) {
		case LOG_IN_OUT:
		case RE_AUTH_FAIL: {
			if (!SessionManager.instance.isLoggedIn()) {
				formHelper.select(R.id.login_password).clearError();
			}
			updateFullscreenContentVisibility();
			break;
		}
		default:
			break;
		}
	}

    public void updateLoginButton() {

        formHelper.select(R.id.login_button).setEnabled(!isLoading());
    }

	/**
	 * These keys act both as Bundle keys when form state is restored and as SharedPreferences
	 * keys; only the username is read from preferences.
	 */
	public static final String
		PREF_USERNAME = "login.username",
		PREF_PASSWORD = "login.password";

	/**
	 * Created in onCreate, so it exists before onCreateView registers the Facebook button with it
	 * and before onActivityResult forwards to it.
	 */
	public CallbackManager callbackManager;

	// UI references.
	public FieldBinder formHelper;

	public LoginButton facebookLoginButton;

	public Button customFacebookButton;

	/**
	 * Implemented by the hosting activity, which onAttach enforces. The login callbacks call it to
	 * report a missing OAuth account or to ask for a login.
	 */
	public static interface AuthHost {
		void onAccountNotFound(AccessToken accessToken, Boolean emailRequired);
		void onLoginRequired(BaseFragment fragment);
	}

	public static AuthHost getListener(LoginFragment fragment) {
		// Returns null when the fragment is detached, because getActivity is then null and a cast
		// of null succeeds; AnonymousOrdersCallback checks for this.
		return (AuthHost)fragment.getActivity();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes every activity result to the Facebook callback manager, which is how a Facebook
		// login result reaches FacebookLoginCallback.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Failing at attach time means the later cast in getListener cannot throw partway through
		// a login.
		if (!(activity instanceof AuthHost)) {
			throw new ClassCastException(activity + " must implement " + AuthHost.class.getName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forgot_password: {
				Button forgotPasswordButton;
				// open forgot password dialog
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
				View promptView = LayoutInflater.from(dialogBuilder.getContext()).inflate(R.layout.dialogue_forgot_email, null);
				dialogBuilder.setView(promptView);
				// The dialog is shown before the recover button is wired. The listener receives
				// both the view and the dialog so its callback can dismiss the dialog on failure.
				final AlertDialog dialog = dialogBuilder.show();

				forgotPasswordButton = (Button) promptView.findViewById(R.id.btn_recover);
				forgotPasswordButton.setOnClickListener(new ForgotPasswordClickListener(this, promptView, dialog));
				break;
			}

			case R.id.login_button:
				attemptLogin();
				break;
		}

	}

	public Button stravaButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		callbackManager = new CallbackManagerImpl();

	}

    public TextView signupButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_login, container, false);

        CroppingBitmapDrawable background = new CroppingBitmapDrawable(
                getResources(), R.drawable.bx_bg_dark, false);
        background.animate = true;

        background.setBackgroundColor(getResources().getColor(R.color.action_bar_bg));
        rootView.setBackgroundDrawable(background);

        View frameLayout = rootView.findViewById(R.id.fullscreen_content);
        signupButton = (TextView)rootView.findViewById(R.id.signup_button);
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment newFragment = new SignUpFragment();
                getBaseActivity().showFragment(0, newFragment,"SignUpFragment");
            }
        });


        facebookLoginButton = (LoginButton) rootView.findViewById(R.id.login_button_facebook);
        // Requests email and public_profile, and ties the button to this fragment so the login
        // result comes back through this fragment's onActivityResult.
        facebookLoginButton.setReadPermissions("email", "public_profile");
        facebookLoginButton.setFragment(this);
        facebookLoginButton.registerCallback(callbackManager, new FacebookLoginCallback(this));

        customFacebookButton = (Button)rootView.findViewById(R.id.custom_facebook);
        customFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible custom button only forwards its click to the real Facebook
                // LoginButton, so both share one callback.
                facebookLoginButton.callOnClick();
            }
        });


        formHelper = new FieldBinder(rootView);

        String username;
        String password;
        // When saved state exists, both fields come back from the Bundle. On a fresh start only
        // the username is read from GarvetroUserPrefs, and the password starts empty.
        if (savedInstanceState != null) {
            // restore form values
            username = savedInstanceState.getString(PREF_USERNAME);
            password = savedInstanceState.getString(PREF_PASSWORD);
        } else {
            Activity activity = getActivity();
            SharedPreferences preferences = activity.getSharedPreferences(
                    "GarvetroUserPrefs", Context.MODE_PRIVATE);

            // try to get stored username
            username = preferences.getString(PREF_USERNAME, null);
            password = "";
        }

        // Set up the login form.
        View forgotPasswordView = formHelper.select(R.id.forgot_password).view;
        // The null checks allow layouts that lack these views; each view that is present sends its
        // clicks to this fragment's onClick.
        if (forgotPasswordView != null) {
            forgotPasswordView.setOnClickListener(this);
        }
        View loginButtonView = formHelper.select(R.id.login_button).view;
        if (loginButtonView != null) {
            loginButtonView.setOnClickListener(this);
        }

        formHelper.select(R.id.login_username).setText(username);

        FieldBinder passwordField = formHelper.select(R.id.login_password);
        passwordField.setText(password);
        ((TextView) passwordField.view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the keyboard's Done action submits; other actions return false and keep
                // their default handling.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        stravaButton = (Button)rootView.findViewById(R.id.strava_button);
        stravaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment newFragment = new StravaLoginFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("requiredStravaAccountAction", false);
                newFragment.setArguments(bundle);
                getBaseActivity().showFragment(0, newFragment,"stravalogin");
            }
        });

        return rootView;
    }


    /**
     * Updates the anonymous wishlist for this device, then its anonymous orders.
     */
	public final void updateAnonymousWishlist() {
		// The same device id goes to AnonymousWishlistCallback, which sends it again in the orders
		// update, and only from its failure path.
		final String deviceId = SessionManager.instance.wishlist.getDeviceID();

        getIonHelper()
                .put(getIonBuilder(),
                        new RequestDtos.UpdateAnonymousWishlistRequest().setDevice_id(deviceId))
                .execute()
                .a(new AnonymousWishlistCallback(this, deviceId));
	}

	@Override
	public void onResume() {
		super.onResume();
		updateFullscreenContentVisibility();
	}

	/**
	 * Runs on resume and on session events, so the form shows only while logged out.
	 */
	public final void updateFullscreenContentVisibility() {
        if (SessionManager.instance.isLoggedIn()) {
            formHelper.select(R.id.fullscreen_content).setVisibility(View.GONE);
        } else {
            formHelper.select(R.id.fullscreen_content).setVisibility(View.VISIBLE);
        }
	}

	public void attemptLogin() {
        // Example: an empty username shows username_error_login and skips the password check, so
        // an attempt shows at most one field error. When both fields are filled, both errors are
        // cleared and the LoginRequest is posted.
        final String username = formHelper.select(R.id.login_username).getText().toString();
        String password = formHelper.select(R.id.login_password).getText().toString();

        InputMethodManager imm = (InputMethodManager)getBaseActivity().
				getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before validation, so it closes whether or not the input is
        // valid.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        // Check for a username.
        if (username.length() < 1) {
            formHelper.select(R.id.login_username).showErrorRes(R.string.username_error_login);
        } else {
            formHelper.select(R.id.login_username).showError(null);

			// Check for a password.
			if (password.length() < 1) {
				formHelper.select(R.id.login_password).showErrorRes(R.string.password_error_login);
			} else {
				formHelper.select(R.id.login_password).showError(null);

			// Perform the user login attempt.
			getIonHelper()
					.post(getIonBuilder(),
							new RequestDtos.LoginRequest().setUsername(username).setPassword(password))
					.execute()
					.a(new LoginResponseCallback(this, username, password));
			}
		}
	}

	public static void loginWithFacebookToken(LoginFragment fragment, RequestDtos.LoginRequest request, AccessToken accessToken) {
		// Common entry for OAuth logins: the prebuilt request is posted unchanged, and the access
		// token goes to OAuthLoginCallback for its account-not-found case.
		fragment
			.getIonHelper()
			.post(fragment.getIonBuilder(), request)
			.execute()
			.a(new OAuthLoginCallback(fragment, request, accessToken));
	}

	/**
	 * These static helpers let the callback classes reach the fragment's wishlist update and its
	 * IonHelper.
	 */
	public static void refreshWishlist(LoginFragment fragment) {
		fragment.updateAnonymousWishlist();
	}

	/**
	 * getApiHelperFor and getApiHelper return the same getIonHelper result.
	 */
	public static IonHelper getApiHelperFor(LoginFragment fragment) {
		return fragment.getIonHelper();
	}

	public static IonHelper getApiHelper(LoginFragment fragment) {
		return fragment.getIonHelper();
	}
}
