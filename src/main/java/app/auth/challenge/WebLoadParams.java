package app.auth.challenge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.logging.Logger;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Opens the device-profiling page in a WebView: built, it posts a WebLoadTask to the main thread.
 * With a session id the page is loaded by POST with that id as the form field SessionId.
 */
public class WebLoadParams {

    public final Context context;
    public final String url;
    public boolean usePost;
    public byte[] postData;
    public WebView webView;
    public Logger logger = Logger.instance;

    public WebLoadParams(Context context, String url) {
        this.context = context;
        this.url = url;
        new Handler(Looper.getMainLooper()).post(new WebLoadTask(this));
    }

    public WebLoadParams(Context context, String url, String sessionId) {
        this.context = context;
        this.url = url;
        this.usePost = true;
        this.postData = ("SessionId=" + URLEncoder.encode(sessionId, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        new Handler(Looper.getMainLooper()).post(new WebLoadTask(this));
    }
}
