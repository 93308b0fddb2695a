/*
 * Shows the category browse screen in a drawer layout: it passes the launching intent's arguments
 * to a CategoryBrowseFragment and inflates the root menu.
 */
package com.garvetro.activity.home;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.BaseActivity;
import app.base.DrawerActivity;
import app.filter.CategoryBrowseFragment;

import com.ixdanor.R;

public class CategoryOverviewActivity extends DrawerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        setupDrawer();

        FragmentManager fm = getSupportFragmentManager();

        // A new fragment is added only to an empty container, so recreation keeps the restored
        // one. Lookups by tag must use "NetflixFragment".
        if(fm.a(containerId()) == null) {
            Fragment new_fragment = new CategoryBrowseFragment();
            Bundle args = BaseActivity.argumentsFrom(getIntent());
            new_fragment.setArguments(args);
            super.addFragment(0, new_fragment, "NetflixFragment");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_root, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }



}
