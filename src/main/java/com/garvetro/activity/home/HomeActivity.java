/*
 * Main screen: a collapsing toolbar with a hero image sits above a HomeFragment, and a
 * SearchDialog is fixed in its own container. An app bar offset listener shows the toolbar's
 * search item once the header has collapsed past half of 400dp. onPrepareOptionsMenu stores that
 * item in searchMenuItem for the listener, so scrolling changes nothing until the menu has been
 * prepared. navigateUp brings back the HomeFragment and makes it reload its sections.
 */
package com.garvetro.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.DrawerActivity;
import app.cart.HomeFragment;
import app.filter.SearchDialog;
import app.locale2.RecentSearchStore;
import app.util.AdvertViews;

import c.f.a.i;
import c.f.a.r.e_2;

import com.ixdanor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class HomeActivity extends DrawerActivity {

    /**
     * Null until onPrepareOptionsMenu runs, which is why the offset listener checks it before use.
     */
    public MenuItem searchMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setupDrawer();
        final AppBarLayout appBarLayout;

        FragmentManager fm = getSupportFragmentManager();

        //load collapsing toolbar image
        i request = c.f.a.c_2.c(this).a(this).e();
        request.i_3 = getString(R.string.link_homepage_hero);
        request.n = true;
        request.a(new e_2()
                        .d()
                        .a(R.drawable.search_bg1)
                        );
        request.a((ImageView)findViewById(R.id.imageViewCollapsing));

        // Both fragments are added only when the container is empty, so recreation keeps the
        // restored ones. The search dialog gets an empty argument bundle and goes into the fixed
        // search container.
        if(fm.a(containerId()) == null) {
            Fragment frag = (Fragment) new HomeFragment();

            super.addFragment(containerId(), frag, "HomeFragment");

            frag = new SearchDialog();
            Bundle arguments = new Bundle();
            frag.setArguments(arguments);
            super.addFragment(R.id.fragment_container_search_fixed, frag, "SearchOverlayFragment_fixed", false);
        }

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        //when the collapsing toolbar is scrolled, show or hide the search item
        final int hideTitleDistanceDp = 400;
        final int hideTitleDistancePx = AdvertViews.dpToPx(hideTitleDistanceDp);
        appBarLayout.a((AppBarLayout.c_2) (layout, verticalOffset) -> {
            String logStr = "offset: " + verticalOffset + " unscaled: " + verticalOffset/ AdvertViews.density + " toolbar: " + toolbar.getHeight();

            // The item becomes visible once -verticalOffset reaches half the distance. For
            // example, if dpToPx turns 400 into 800, an offset of -450 shows the item and -300
            // hides it.
            boolean visible = -verticalOffset >= hideTitleDistancePx / 2.0f;

            if(searchMenuItem != null) {
                searchMenuItem.setVisible(visible);
            }
        });

        CollapsingToolbarLayout coll =  (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        // The scrim trigger uses the same half distance as the search item threshold.
        coll.setScrimVisibleHeightTrigger((int) (hideTitleDistancePx / 2.0f));


        if (savedInstanceState != null) {
            return;
        }

        Intent intent = getIntent();
        String action = intent.getAction();

        if(action != null) {
            switch(action) {
                case "garvetro.ViewProduct":
                    break;
                default:
                    break;
            }
        }




    }


    @Override
    public void navigateUp() {
        updateNavHeader();
        // Up on this screen never leaves it: if another fragment is current, showHomeFragment runs
        // first, so the block below can act on the home fragment.
        if(!(currentFragment() instanceof HomeFragment)) {
            showHomeFragment();
        }

        Fragment frag = currentFragment();
        if(frag instanceof HomeFragment) {

            HomeFragment mf = (HomeFragment) frag;
            // Dropping the cached categories, promo heroes and hot offers means the refresh and
            // load calls below start without the earlier section data.
            mf.categories = null;
            mf.promoHeroes = null;
            mf.hotOffers = null;

            RecentSearchStore.isDisabled();
            mf.homeEnabled = false;

            mf.updateSectionVisibility();

            mf.updateActionBar(true);
            mf.refreshContent();
            mf.loadData(true);
            mf.hideDevFooter();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_root, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item is stored on every prepare, so the app bar listener acts on the item from the
        // current menu.
        searchMenuItem = menu.findItem(R.id.action_search);
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("HomeActivity", "Provider install start");
        // The callback's first method logs success and the second logs the failure code it
        // receives. This runs on every resume.
        c.k.a.a.o.a_2.a(this, new c.k.a.a.o.a_2.a_3() {
            public void a() {
                Log.e("HomeActivity", "Provider installed");
            }
            public void a(int i, Intent intent) {
                Log.e("HomeActivity", "Provider install failed " + i);
            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

            switch(item.getItemId()) {
                // The search item is handled here by acting on the app bar and the scroll view.
                // Returning true keeps the base class from handling it.
                case R.id.action_search:
                    final AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.appbar);
                    appBarLayout.a(true, true);
                    NestedScrollView scroll = findViewById(R.id.nestedScrollView);
                    scroll.b(0, 0);
                    return true;
            }

        return super.onOptionsItemSelected(item);
    }




}
