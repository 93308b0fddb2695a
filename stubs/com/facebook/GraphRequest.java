package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

import c.i.n;
import c.i.o;

/**
 * Stand-in for the Facebook Graph API request. Plain: there is no Facebook network here, so
 * c() (execute asynchronously) sends nothing and calls no callback.
 */
public class GraphRequest {
    /** Callback for a finished request. */
    public interface f_2 {
        void a(n response);
    }

    /** Callback for a "me" request: the user object and the response. */
    public interface g_2 {
        void a(JSONObject object, n response);
    }

    public final AccessToken accessToken;
    public final String path;
    /** the parameters */
    public Bundle h;
    public final o method;
    public f_2 callback;

    public GraphRequest(AccessToken accessToken, String path, Bundle parameters, o method, f_2 callback) {
        this.accessToken = accessToken;
        this.path = path;
        this.h = parameters;
        this.method = method == null ? o.GET : method;
        this.callback = callback;
    }

    /** A request for the signed-in user's profile ("me"). */
    public static GraphRequest a(AccessToken accessToken, final g_2 callback) {
        return new GraphRequest(accessToken, "me", null, o.GET, callback == null ? null : new f_2() {
            @Override
            public void a(n response) {
                callback.a(response.b, response);
            }
        });
    }

    /** Sets the callback. */
    public void a(f_2 callback) {
        this.callback = callback;
    }

    /** Executes asynchronously: plain, nothing is sent and no callback runs. */
    public void c() {
    }
}
