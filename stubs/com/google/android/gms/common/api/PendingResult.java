/*
 * A second setResult or setResultCallback posts the callback again here, whereas Play services
 * deliver one result only once.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play-services pending result: the callback runs on the main looper once the
 * result is set.
 */
public class PendingResult<R extends Result> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private R result;
    private ResultCallback<? super R> callback;

    public void setResult(R value) {
        ResultCallback<? super R> current;
        synchronized (this) {
            result = value;
            current = callback;
        }
        if (current != null) {
            post(current, value);
        }
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        R current;
        synchronized (this) {
            this.callback = callback;
            current = result;
        }
        if (current != null) {
            post(callback, current);
        }
    }

    private void post(final ResultCallback<? super R> callback, final R value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(value);
            }
        });
    }
}
