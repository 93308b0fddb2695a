package app.auth.challenge;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import cardinal.processor.ProfilingError;

/**
 * Builds a fresh WebView, stores it back into params so the caller can reach it, and starts
 * loading params.url.
 */
public class WebLoadTask implements Runnable {

    public final WebLoadParams params;

    public WebLoadTask(WebLoadParams webLoadParams) {
        params = webLoadParams;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void run() {

        // WebView must be created and called on one Looper thread, usually the main thread, so
        // this task is meant to run there.
        params.webView = new WebView(params.context); // provide the context for this object

        params.webView.getSettings().setJavaScriptEnabled(true); // enable java script on the web view settings.
        params.webView.getSettings().setDomStorageEnabled(true); // enable dom storage on the web view settings.


        // this will set up the view client for the webView
        params.webView.setWebViewClient(new WebViewClient() {
            // this will allow for us to catch errors while the web page is loading
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // pass the error along with its code to the logger
                params.logger.reportError("BinProfilingTask", new ProfilingError(10412, "ReceivedError: Error Code " + errorCode));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // send ssl errors to the logger and abort the load
                params.logger.reportError("BinProfilingTask", new ProfilingError(10413, "ReceivedSslError : " + error.toString()));
                // Cancelling stops the load at a certificate error; the page never continues after
                // the error has been reported.
                handler.cancel();
            }
        });


        // when using the POST method with the web view, the postData has to be supplied when loading the site
        if (params.usePost && params.postData != null) {
            params.webView.postUrl(params.url, params.postData); // load the webpage with a post request
        } else {
            // This is also reached when usePost is set but postData is null, so the page loads
            // with GET.
            params.webView.loadUrl(params.url); // load the webpage into the web view
        }
    }
}
