/*
 * Adapts Ion's FutureCallback so that subclasses receive only successful results. onCompleted
 * treats any exception, missing headers, HTTP status 400 or above, a null result, an error DTO
 * flagged by ResponseBaseHelper, or a JSON:API document carrying errors as a failure, and logs it.
 * Otherwise it passes the unwrapped result to onSuccess.
 */
package app.network;

import app.util.FormatUtils;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.HeadersResponse;
import com.koushikdutta.ion.Response;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.ex.ResponseBaseHelper;
import com.garvetro.appsapi.mobile.RequestDtos;

import org.jsonapi.models.DocumentBase;

import android.util.Log;

public abstract class ApiCallback<T> implements FutureCallback<Response<T>>
{
    @Override
    public void onCompleted(Exception e, Response<T> response) {
        if (response == null) {
            // Replaces a null response with one that carries only the exception, so the header and
            // result checks below do not throw.
            response = new Response<T>(null, null, null, e, null);
        }

        HeadersResponse header = response.getHeaders();
        if (e != null || header == null
                || header.code() >= 400
                || response.getResult() == null
                || response.getResult() instanceof RequestDtos.ErrorDataBase && ResponseBaseHelper.isError((RequestDtos.ErrorDataBase) response.getResult())
                || response.getResult() instanceof DocumentBase && !FormatUtils.isEmpty(((DocumentBase) response.getResult()).getErrors())) {
            // Failures end here; onSuccess is not called, and subclasses get no separate error
            // callback.
            logError(response);
            return;
        }

        onSuccess(response.getResult());
    }

    public void logError(Response<T> response) {
        // The error text is built and written to the log
        String message = "ion error " + GarvetroApplication.instance.appComponents.formatResponseError(response);
        Log.e("ApiCallback", message);
    }

    public abstract void onSuccess(T result);
}
