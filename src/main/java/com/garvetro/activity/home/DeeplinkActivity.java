/*
 * Routes incoming http or https links to the matching screen and then closes without showing
 * anything. The first path segment picks the target: "a" opens ProductDetailActivity, "s" opens
 * ShopActivity and "blog" opens BlogActivity, and each gets a VIEW intent with the same URI. Links
 * with any other first segment, or no path, go to HomeActivity with the original action and data.
 * Data that does not start with "http" starts nothing.
 */
package com.garvetro.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garvetro.activity.blog.BlogActivity;
import com.garvetro.activity.browse.ProductDetailActivity;
import com.garvetro.activity.browse.ShopActivity;
import com.garvetro.application.GarvetroApplication;

public class DeeplinkActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Class c = null;
        Intent intent = null;

        if (getIntent().getDataString() != null && getIntent().getDataString().startsWith("http")) {

            Uri uri = getIntent().getData();
            Context context = GarvetroApplication.getContext();
            // The VIEW action matters to the product and shop screens, because their up navigation
            // rebuilds a task stack only for VIEW intents.
            intent = new Intent(Intent.ACTION_VIEW, uri);

            // check path
            int pathLength = uri.getPathSegments().size();
            if (pathLength != 0) {

                switch (uri.getPathSegments().get(0)) {
                    case "a":
                        c = ProductDetailActivity.class;
                        break;
                    case "s":
                        c = ShopActivity.class;
                        break;
                    case "blog":
                        c = BlogActivity.class;
                        break;
                    default:
                        c = null;
                        break;
                }

            }

            if (c != null) {

                intent.setClass(context, c);

                // compares the link's host with the webservice host; the result is not used
                Uri.parse(GarvetroApplication.getWebserviceUrl2()).getHost().equals(getIntent().getData().getHost());

                startActivity(intent);


            } else {
                Intent homeActivityIntent = new Intent(this, HomeActivity.class);
                homeActivityIntent.setAction(getIntent().getAction());
                homeActivityIntent.setData(getIntent().getData());
                startActivity(homeActivityIntent);
            }

        }

        // Every path reaches this call, so this routing screen never stays behind the screen it
        // opened.
        finish();
    }

}
