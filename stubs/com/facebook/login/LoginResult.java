package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook login result: field a is the new access token.
 */
public class LoginResult {
    public final AccessToken a;

    public LoginResult(AccessToken accessToken) {
        this.a = accessToken;
    }

    public AccessToken getAccessToken() {
        return a;
    }
}
