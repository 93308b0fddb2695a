/*
 * Hosts the LoginFragment and acts as its AuthHost, receiving its outcomes. A plain login ends
 * with RESULT_OK. When a Facebook account has no matching user, onAccountNotFound asks the Graph
 * API for the profile and builds a User from it and the access token. signUp then posts that user
 * through the IonHelper, and a 200 reply saves the user in SessionManager and calls
 * onSignupSuccess. That method either returns to a caller that started this screen for a result or
 * opens the settings tab of AccountActivity.
 */
package com.garvetro.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.cart.LoginFragment;
import app.session.SessionManager;

import c.i.n;
import c.l.b.g_2;

import com.ixdanor.R;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.garvetro.activity.account.AccountActivity;
import com.garvetro.appsapi.mobile.RequestDtos;
import com.garvetro.appsapi.mobile.User;
import com.garvetro.network.IonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity
        implements LoginFragment.AuthHost {

    /**
     * Created in onCreate, and signUp dereferences it, so a sign-up can only run after onCreate.
     */
    public IonHelper ionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ionHelper = new IonHelper(null);

        setContentView(R.layout.activity_empty);


        // A new LoginFragment is added only to an empty container, so recreation keeps the
        // restored one.
        if (getSupportFragmentManager().a(containerId()) == null) {
            LoginFragment login = new LoginFragment();
            addFragment(0, login, "LoginFragment");
        }
    }

    public void onSignupSuccess() {
        Toast.makeText(this, R.string.signup_success_msg, Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_OK);

        if(getCallingPackage() != null) {
            // the login activity must have been called with startactivityforresult
            finish();
        } else {
            // With no caller to return to, the user is sent to AccountActivity, with the settings
            // tab chosen by the enum constant's name.
            Intent accountIntent = new Intent(this, AccountActivity.class);
            accountIntent.putExtra("AccountActivity.showTabTag", AccountActivity.AccountTab.SETTINGS.name());
            startActivity(accountIntent);
            finish();
        }

    }

    @Override
    public void onLoginRequired(BaseFragment fragment) {
        setResult(Activity.RESULT_OK);
        finish();
    }



    @Override
    public void onAccountNotFound(AccessToken token, Boolean edmEnabled) {
        //want to launch signup
        final AccessToken at = token;
        // The callback given here only turns the response into a string. The profile is handled by
        // the callback set on the request below, and c runs the request.
        GraphRequest request = GraphRequest.a(
                token,
                new GraphRequest.g_2() {
                    @Override
                    public void a(JSONObject object, n response) {

                        String str = response.toString();

                    }
                });
        Bundle parameters = new Bundle();
        // Only these profile fields are requested, and email is the one the sign-up cannot go
        // without.
        parameters.putString("fields", "id,name,email,first_name,last_name");
        request.h = parameters;
        request.a(new GraphRequest.f_2() {
            @Override
            public void a(n response) {

                String str = response.toString();


                try {
                    JSONObject object = response.b;
                    if (object == null) {
                        Toast.makeText(LoginActivity.this, "Error retrieving facebook details for sign up", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // getString throws JSONException when the email is missing, which ends in the
                    // same error toast as a null object. The names use optString and may stay
                    // null.
                    String email = object.getString("email");

                    String firstName = object.optString("first_name", null);
                    String lastName = object.optString("last_name", null);


                    User user = new User();
                    // Ties the new user to the Facebook account through the token's fields, with
                    // provider "facebook", and carries over the edmEnabled flag passed in.
                    user.setOauthUid(at.i);
                    user.setProvider("facebook");
                    user.setOauthToken(at.e);
                    user.setFirstName(firstName);
                    user.setSurname(lastName);
                    user.setEmailAddress(email);
                    user.setEdmEnabled(edmEnabled);

                    startSignup(LoginActivity.this, user);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Error retrieving facebook details for sign up", Toast.LENGTH_SHORT).show();
                }
            }
        });
        request.c();
    }

    public static void startSignup(LoginActivity frag, User user) {
        frag.signUp(user);
    }


    public final void signUp(User user) {
        RequestDtos.SignupRequest requestDto = new RequestDtos.SignupRequest();
        requestDto.setUser(user);

        final User signupUser = user;

        IonHelper helper = ionHelper;
        helper.post(helper.ion.a(this), requestDto)
                .execute()
                .a((e, response) -> {
                    // code stays -1 when there is no response or no headers, and so falls through
                    // to the generic request_fail toast.
                    g_2 headers;
                    int code;
                    if (response != null && (headers = response.c) != null) {
                        code = headers.b;
                    } else {
                        code = -1;
                    }

                    if (code == 200) {
                        // The user is saved on a 200 even if the activity is gone. isAlive guards
                        // only the UI work, because the reply can arrive after the screen has
                        // closed.
                        SessionManager.instance.saveUser(signupUser);

                        if (isAlive()) {
                            LoginActivity.this.onSignupSuccess();
                        }
                    } else if (!isAlive()) {
                        Log.e("LoginActivity", "Activity gone for oAuth signup");
                    } else if (code == 422) {
                        Toast.makeText(LoginActivity.this, R.string.signup_error_already_exists, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(LoginActivity.this, R.string.request_fail, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
