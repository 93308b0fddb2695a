/*
 * Failures always give a plain ApiException in this stub, whereas Play services gives a
 * ResolvableApiException when the status has a resolution.
 */
package com.google.android.gms.common.internal;

import c.k.a.a.r.i0;
import c.k.a.a.r.j;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Response;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Stand-in for the Play-services helper that turns a pending result into a task of a response.
 */
public final class PendingResultUtil {
    public static <R extends Result, T extends Response<R>> j<T> toResponseTask(PendingResult<R> pending, final T response) {
        final i0<T> task = new i0<>();
        pending.setResultCallback(new ResultCallback<R>() {
            @Override
            public void onResult(R result) {
                if (result.getStatus().isSuccess()) {
                    response.setResult(result);
                    task.setResult(response);
                } else {
                    task.setException(new ApiException(result.getStatus()));
                }
            }
        });
        return task;
    }
}
