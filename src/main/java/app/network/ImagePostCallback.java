/*
 * Finishes an ImagePostService upload. It first cancels the service's notification, whatever the
 * outcome, then broadcasts status 1 with an error text or status 0 with the JSON response body.
 */
package app.network;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;
import com.garvetro.network.ImagePostService;

public class ImagePostCallback implements FutureCallback<Response<JsonObject>> {

    public final ImagePostService imagePostService;

    public ImagePostCallback(ImagePostService imagePostService) {
        this.imagePostService = imagePostService;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCompleted(Exception e, final Response<JsonObject> apiError) {

        Response<JsonObject> response = apiError;
        if (response == null) {
            // Substitutes a response holding only the exception, so the header checks cannot
            // dereference null.
            response = new Response<JsonObject>(null, null, null, e, null);
        }
        Context context = imagePostService.getApplicationContext();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Cancelling before any branch removes the ongoing progress notification, which cannot be
        // dismissed by the user, on success and on failure alike.
        notificationManager.cancel(ImagePostService.getNotificationId(imagePostService));

        int version = Build.VERSION.SDK_INT;

        // Checks run in order: exception message first, then missing headers, then an HTTP error
        // as "code message" such as "404 Not Found", and otherwise success with the body as a JSON
        // string.
        if (e != null) {
            imagePostService.sendResultBroadcast(1, e.getMessage());
            e.getMessage();
        } else if (response.getHeaders() == null) {
            imagePostService.sendResultBroadcast(1, "Empty header response");
        } else if (response.getHeaders().code() >= 400) {
            imagePostService.sendResultBroadcast(1, response.getHeaders().code() + " " + response.getHeaders().message());
            String status = response.getHeaders().code() + " " + response.getHeaders().message();
        } else {
            String resultBody = ((JsonObject) response.getResult()).toString();
            imagePostService.sendResultBroadcast(0, resultBody);
            String status = response.getHeaders().code() + " " + response.getHeaders().message();
        }
    }
}
