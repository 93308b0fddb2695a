package com.koushikdutta.async.future;

import c.l.a.k0.g_2;

/**
 * Stand-in for the HTTP client's completion callback under its public name; the futures of
 * the stand-in client call it through the scrambled form g_2.
 */
public interface FutureCallback<T> extends g_2<T> {
    void onCompleted(Exception e, T result);

    @Override
    default void a(Exception e, T result) {
        onCompleted(e, result);
    }
}
