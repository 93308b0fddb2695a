package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook login button: a real Button. Plain: there is no Facebook sign-in
 * here, so a click reports a cancelled login to the registered callback.
 */
public class LoginButton extends Button {
    private List<String> readPermissions = Collections.emptyList();
    private Object fragment;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A click only calls onCancel here, whereas the Facebook button starts a login.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public void setReadPermissions(String... permissions) {
        readPermissions = Arrays.asList(permissions);
    }

    public List<String> getReadPermissions() {
        return readPermissions;
    }

    public void setFragment(androidx.fragment.app.Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The callback manager is ignored here, whereas the SDK routes the login result through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
