/*
 * Reports a multipart upload's outcome through MultiPartFormPostService.sendResult: status 1 with
 * the exception message or "code message" for HTTP 400 and above, otherwise status 0 with the raw
 * response body.
 */
package app.network;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;
import com.garvetro.network.MultiPartFormPostService;

/**
 * A generic callback for multi part uploads.
 *
 */
public class MultiPartPostCallback implements FutureCallback<Response<String>> {

    public final MultiPartFormPostService multiPartService;

    public MultiPartPostCallback(MultiPartFormPostService multiPartService) {
        this.multiPartService = multiPartService;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCompleted(Exception e, final Response<String> apiError) {

        if (e != null) {
            MultiPartFormPostService.sendResult(multiPartService, 1, e.getMessage());
            e.getMessage();
        } else if (apiError.getHeaders().code() >= 400) {
            // For example, a server failure is sent as "500 Internal Server Error".
            MultiPartFormPostService.sendResult(multiPartService, 1, apiError.getHeaders().code() + " " + apiError.getHeaders().message());
            String error = apiError.getHeaders().code() + " " + apiError.getResult();
        } else {
            String resultBody = apiError.getResult();
            MultiPartFormPostService.sendResult(multiPartService, 0, resultBody);
            String status = apiError.getHeaders().code() + " " + apiError.getHeaders().message();
        }
    }
}
