package com.cardinalcommerce.shared.cs.userinterfaces;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.webkit.WebView;

/**
 * Stand-in for the Cardinal 3-D Secure HTML challenge screen: a WebView and a progress view (g)
 * shown while the challenge is processed. Plain: nothing is loaded into the WebView here.
 */
public class ChallengeHTMLView extends Activity {
    /** The web view of the challenge. */
    public WebView f;
    /** The progress view. */
    public View g;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        f = new WebView(this);
        g = new ProgressBar(this);
        g.setVisibility(View.GONE);
        root.addView(f);
        root.addView(g);
        setContentView(root);
    }
}
