/*
 * Hosts the blog list inside the drawer layout and handles a data-carrying intent on first launch.
 * Up goes to HomeActivity, and a fresh task is built for it when navigateUpTo fails and the blog
 * was opened from a VIEW link.
 */
package com.garvetro.activity.blog;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.base.DrawerActivity;
import app.blog.browse.BlogListFragment;

import com.ixdanor.R;
import com.garvetro.activity.home.HomeActivity;

public class BlogActivity extends DrawerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drawer);
        setupDrawer();
        // A recreated activity skips handleIntent, so the same link is not processed a second
        // time.
        if (savedInstanceState == null) {
            if (getIntent().getData() != null) {
                handleIntent(getIntent());
            }
        }
        // Default Fragment
        if (getSupportFragmentManager().a(getMainFragmentKey()) == null) {
            addFragment(0, new BlogListFragment(), "BlogFragment");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_root, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void navigateUp() {
        // Goes to the proper home activity with all parents created
        Intent upIntent = new Intent(this, HomeActivity.class);
        // navigateUpTo is tried first in every case. A new task stack is started only when it
        // returns false for a VIEW intent; in all other cases the activity finishes.
        if (!navigateUpTo(upIntent) && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // launched from a link, so we don't have parents
            TaskStackBuilder.create(this).addNextIntent(upIntent).startActivities();
        } else {
            finish();
        }

    }
}
