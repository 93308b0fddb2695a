/*
 * Builds its WebView in code rather than from a layout, filling the container, with JavaScript on
 * and pages zoomed out to their full width. A fresh view loads from the arguments through load(),
 * while a view rebuilt from saved state restores the WebView's own state instead. The page client
 * turns the activity's indeterminate progress on when a page starts and off when it finishes. The
 * view is stopped, destroyed and dropped together with the fragment's view, so later callbacks
 * find it null.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shows a web page in a WebView: the HTML given under "WebFragment.HtmlData" (with the URL as its
 * base), or else the page at "WebFragment.RequestedURL".
 */
public class WebFragment extends BaseFragment {
    public static final String ARG_URL = "WebFragment.RequestedURL";
    public static final String ARG_HTML = "WebFragment.HtmlData";

    public WebView webView;

    /**
     * The asset file's text with every placeholder replaced by the value, or null when the asset
     * cannot be read.
     */
    public static String renderTemplate(Context context, String assetName, String placeholder, String value) {
        // Try-with-resources closes the asset stream even when a read fails; any IOException, such
        // as a missing asset, gives null.
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded only after the whole file is read, so a multi-byte UTF-8
            // character split across two 4096-byte reads still decodes correctly.
            String template = new String(out.toByteArray(), StandardCharsets.UTF_8);
            // Every literal occurrence is replaced and a null value counts as empty; for example
            // "A {x} B {x}" with placeholder "{x}" and value "1" gives "A 1 B 1".
            return template.replace(placeholder, value == null ? "" : value);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showProgress(false);
            }
        });

        // On a rebuild the saved WebView state is restored and load() is skipped, so the page is
        // not fetched a second time.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            load();
        }
        return webView;
    }

    /** Loads the HTML or the URL from the arguments. */
    public void load() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        String url = args.getString(ARG_URL);
        String html = args.getString(ARG_HTML);
        // The HTML wins when both are given; the URL then only serves as the base for its relative
        // links and may be null.
        if (html != null) {
            webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
        } else if (url != null) {
            webView.loadUrl(url);
        }
    }

    @SuppressWarnings("deprecation")
    public void showProgress(boolean show) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setProgressBarIndeterminateVisibility(show);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // The check matters because the state can be saved after onDestroyView has already set
            // webView to null.
            webView.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Loading stops before destroy, and the field is cleared so onSaveInstanceState and
            // load never touch a destroyed view.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public boolean requiresLogin() {
        return false;
    }

    @Override
    public boolean isNavigationEnabled() {
        return true;
    }
}
