/*
 * Runs Strava's OAuth authorization inside an embedded WebView, loaded with the app's
 * Accept-Language. When Strava redirects to the registered redirect address, the client checks the
 * state value, takes the code and POSTs to the token URL. That reply goes to
 * StravaLoginResultCallback. One loadingDialog is shared with the callbacks through showLoading
 * and hideLoading, and finishLogin ends every path. requiredStravaAccountAction, read in onCreate,
 * later picks sign-up or login.
 */
package app.account;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdanor.R;
import com.garvetro.application.GarvetroApplication;
import com.garvetro.appsapi.mobile.User;
import com.garvetro.appsapi.strava.StravaResponse;
import com.garvetro.network.IonHelper;

import java.util.HashMap;
import java.util.Map;

import app.base.BaseFragment2;
import app.cart.LoginFragment.AuthHost;

public class StravaLoginFragment extends BaseFragment2 {
    //https://www.strava.com/oauth/token?client_id=SOMECLIENTID&client_secret=SOMESECRET&code=AUTHORIZEDCODE

    public WebView webView;
    /**
     * Non-null only while a loading dialog is tracked; callers test it for null before showing
     * another.
     */
    public Dialog loadingDialog;
    public User user;
    /**
     * False unless the arguments set it.
     */
    public boolean requiredStravaAccountAction;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_strava_login, container, false);
        webView = (WebView)view.findViewById(R.id.main_activity_web_view);
        webView.requestFocus(View.FOCUS_DOWN);
        // Shown before the first page loads; onPageFinished below hides it.
        showLoading(getString(R.string.requesting));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading(StravaLoginFragment.this);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the redirect prefix that buildAuthUrl sends as redirect_uri is intercepted,
                // and it is never loaded in the WebView.
                if (url.startsWith("http://127.0.0.1")) {
                    Uri uri = Uri.parse(url);
                    String state = uri.getQueryParameter("state");

                    // verify state
                    if (state!=null && state.equals("E3ZYKC1T6H2yP4z")) {
                        //noinspection ConstantConditions
                        String code = uri.getQueryParameter("code");
                        if (code != null) {
                            String msg = "Auth token received: " + code;
                            String getResult = buildTokenUrl(code);

                            // onPageFinished may already have hidden the first dialog, so a new
                            // one is shown only if none is left.
                            if (loadingDialog == null) {
                                showLoading(getString(R.string.submitting));
                            }

                            // fetch token
                            IonHelper helper = createApiHelper();
                            // This POST has no body: the token URL's query string carries the id,
                            // secret and code. The reply is parsed as a StravaResponse.
                            new IonHelper.PendingRequest<StravaResponse>(helper, getIonBuilder(), "POST", getResult, null,
                                    StravaResponse.class).execute().a(new StravaLoginResultCallback(StravaLoginFragment.this));
                        }
                        else {
                            Log.e("Authorize", "No authorization code received");
                            hideLoading(StravaLoginFragment.this);
                            // Loading is hidden first because finishLogin does not touch the
                            // dialog.
                            finishLogin(StravaLoginFragment.this, false);
                        }
                    }
                    else {
                        Log.e("Authorize", "State token doesn't match");
                        hideLoading(StravaLoginFragment.this);
                        finishLogin(StravaLoginFragment.this, false);
                    }
                }
                else {
                    // Otherwise load it in the web view
                    String msg = "Redirecting to: " + url;
                    // Every other URL is loaded in this same WebView, and returning true keeps the
                    // WebView from also handling it.
                    webView.loadUrl(url);
                }
                return true;
            }
        });

        String url = buildAuthUrl();
        String msg = "Loading Auth Url: " + url;

        // set locale
        Map<String,String> map = new HashMap<>();
        // The locale is sent as Accept-Language so the authorization page matches the app's
        // language.
        map.put("Accept-Language", GarvetroApplication.getAppLocale().getCultureName());

        webView.loadUrl(url, map);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Nulling the field lets canGoBack return true once the view is gone.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /* To build the url, we need the API Credentials from Strava and the authorization code
   */
    public static String buildTokenUrl(String code) {
        // Relies on index 0 being the client id and index 1 the secret. For example, code "abc"
        // yields the query client_id=ID&client_secret=SECRET&code=abc, with the code appended as
        // received.
        String [] strings = getStravaCredentials();

        StringBuilder sb = new StringBuilder("https://www.strava.com/oauth/token?client_id=");
        sb.append(strings[0]).append("&");
        sb.append("client_secret").append("=");
        sb.append(strings[1]).append("&").append("code").append("=");
        sb.append(code);
        return sb.toString();
    }

    /**
     * Must send the same redirect prefix and state that shouldOverrideUrlLoading checks for.
     */
    private String buildAuthUrl() {
        StringBuilder sb = new StringBuilder("https://www.strava.com/oauth/authorize?response_type=code&client_id=");
        sb.append(getStravaCredentials()[0]).append("&").append("redirect_uri").append("=");
        sb.append("http://127.0.0.1").append("&").append("state").append("=");
        sb.append("E3ZYKC1T6H2yP4z");
        return sb.toString();
    }


    // client id and client secret
    public static String[] getStravaCredentials() {
        return new String[] { "YOUR_STRAVA_CLIENT_ID", "YOUR_STRAVA_CLIENT_SECRET" };
    }

    /**
     * On success, if the activity is an AuthHost, it calls the host's onLoginRequired. Otherwise,
     * and on every failure, it calls d() on the activity's support fragment manager.
     */
    public static void finishLogin(StravaLoginFragment fragment, boolean success) {
        if (success) {
             if (fragment.getActivity() instanceof AuthHost) {
                ((AuthHost)fragment.getActivity()).
                        onLoginRequired(fragment);
            }
            else {
                fragment.getBaseActivity().getSupportFragmentManager().d();
            }
        }
        else {
            fragment.getBaseActivity().getSupportFragmentManager().d();
        }
    }

    /**
     * Each call builds a new non-cancelable dialog and overwrites loadingDialog, so hideLoading
     * can dismiss only the latest one.
     */
    public final void showLoading(String text) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View contents = LayoutInflater.from(dialog.getContext()).inflate(
                R.layout.dialog_loading, null);
        TextView textView = (TextView)contents.findViewById(R.id.text1);
        textView.setText(text);
        dialog.setView(contents);
        dialog.setCancelable(false);
        loadingDialog = dialog.b();
    }

    public static void hideLoading(StravaLoginFragment fragment) {
        // Does nothing when no dialog is tracked, so it can be called more than once.
        if (fragment.loadingDialog != null) {
            fragment.loadingDialog.dismiss();
            fragment.loadingDialog = null;
        }
    }

    @Override
    public boolean isNavigationEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            requiredStravaAccountAction = getArguments().getBoolean("requiredStravaAccountAction");
        }
   }

    @Override
    public boolean canGoBack() {
        // Back first steps through the WebView's history, returning false to consume the press.
        // Leaving is allowed only once no history is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }
}
