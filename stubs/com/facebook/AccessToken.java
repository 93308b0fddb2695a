package com.facebook;

/**
 * Stand-in for the Facebook SDK access token. Plain: nobody is signed in, so d() (the current
 * token) is null unless a token was set.
 */
public final class AccessToken {
    static AccessToken current;

    /** the token string */
    public final String e;
    /** the user id */
    public final String i;

    public AccessToken(String token, String userId) {
        this.e = token;
        this.i = userId;
    }

    /** The current token; null: no account is signed in. */
    public static AccessToken d() {
        return current;
    }

    static void setCurrent(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return e;
    }

    public String getUserId() {
        return i;
    }
}
