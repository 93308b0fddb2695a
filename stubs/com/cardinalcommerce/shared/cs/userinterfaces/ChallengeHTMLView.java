package com.cardinalcommerce.shared.cs.userinterfaces;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.location.ChallengeCallback;
import c.g.c.a.callbacks.ChallengeView;
import c.g.c.a.model.ChallengeInput;
import c.g.c.a.model.ChallengeRequest;
import c.g.c.a.model.ChallengeResponse;
import sdk.ui.challenge.ShowChallengeRunnable;

import com.ixdanor.R;

/**
 * Stand-in for the 3-D Secure SDK's HTML challenge screen: the ACS's HTML (acsHTML of the
 * challenge response in the extra "StepUpData") in a WebView (f), and a progress view (g) shown
 * while an answer is processed. The page's form goes to https://emv3ds/challenge; its query is
 * sent as the HTML data entry. Back cancels.
 */
public class ChallengeHTMLView extends Activity implements ChallengeView {
    /** The web view of the challenge. */
    public WebView f;
    /** The progress view. */
    public View g;
    /** The challenge response on show and the last answer sent. */
    public ChallengeResponse s;
    public ChallengeRequest r;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenge_html_view);
        f = findViewById(R.id.challenge_web);
        g = findViewById(R.id.challenge_progress);
        f.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return submitted(request.getUrl());
            }
        });
        showResult((ChallengeResponse) getIntent().getSerializableExtra("StepUpData"));
    }

    private boolean submitted(Uri url) {
        if (!"emv3ds".equalsIgnoreCase(url.getHost())) {
            return false;
        }
        ChallengeInput input = new ChallengeInput();
        input.challengeHTMLDataEntry = url.getEncodedQuery() == null ? "" : url.getEncodedQuery();
        send(input);
        return true;
    }

    private void send(ChallengeInput input) {
        r = new ChallengeRequest(s, input);
        runOnUiThread(new ShowChallengeRunnable(this));
        ChallengeCallback.getInstance().processChallenge(r, this, this, "05");
    }

    @Override
    public void onBackPressed() {
        ChallengeInput input = new ChallengeInput();
        input.challengeCancel = "01";
        send(input);
    }

    @Override
    public void showResult(ChallengeResponse result) {
        s = result;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        g.setVisibility(View.GONE);
        f.loadDataWithBaseURL(null, result.getAcsHtml(), "text/html", "UTF-8", null);
    }
}
