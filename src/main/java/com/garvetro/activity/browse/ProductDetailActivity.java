/*
 * Shows one product by hosting a ProductDetailFragment in an empty layout, with arguments taken
 * from the launching intent. A link whose path contains "/a/" also supplies the advert id from its
 * last path segment, and a non-numeric segment closes the screen with a toast. navigateUp leads up
 * to HomeActivity and the toolbar home item leads up to ShopActivity. Either one builds a new task
 * stack when navigateUpTo returns false and the screen was opened by a VIEW intent.
 */
package com.garvetro.activity.browse;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.logging.DebugLogger;
import app.base.BaseActivity;
import app.filter.ProductDetailFragment;

import com.ixdanor.R;
import com.garvetro.activity.home.HomeActivity;

public class ProductDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

        ActionBar ab = getSupportActionBar();
        ab.c(true);

        // On recreation the fragment manager restores the existing fragment, so adding one here
        // would stack a duplicate.
        if(savedInstanceState != null) {
            return;
        }


        Bundle args = argumentsFrom(getIntent());

        String link = getIntent().getDataString();
        if(link != null && link.contains("/a/")) {
            handleIntent(getIntent());

            // For example, a link ending in /a/1234 yields the id 1234.
            String idStr = getIntent().getData().getLastPathSegment();
            long id;
            try {
                id = Long.parseLong(idStr);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "Item not found", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            args.putLong("garvetro.advertID" , id);

        }

        ProductDetailFragment detailFrag = new ProductDetailFragment();
        detailFrag.setArguments(args);
        // If no advert id was put in the bundle, getLong returns 0, so the tag ends in 0.
        super.addFragment(containerId(), detailFrag,
                DebugLogger.message("ProductDetailFragment_").append(args.getLong("garvetro.advertID")).toString());
    }

    @Override
    public void navigateUp() {
        Intent upIntent = new Intent(this, HomeActivity.class);
        if (!super.navigateUpTo(upIntent) && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            TaskStackBuilder.create(this).addNextIntent(upIntent).startActivities();
            return;
        }

        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // up arrow pressed, navigate to the parent ShopActivity
                Intent upIntent = new Intent(this, ShopActivity.class);
                if (!super.navigateUpTo(upIntent) && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    TaskStackBuilder.create(this).addNextIntent(upIntent).startActivities();
                    return true;
                }

                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
