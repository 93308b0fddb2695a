/*
 * Runs a three-step wizard that is used both to create and to edit an advert, on a
 * NonSwipeableViewPager whose tabs are made unclickable. onCreate fills NewAdvertPagerAdapter with
 * the step fragments and their titles, so the step changes only from code. populateVariantsStep
 * and populateFeaturesStep hand the saved advert to the next step and move forward, while back
 * presses step backward. advertId is set by those two methods, and until then getAdvertId falls
 * back to the intent's "garvetro.advertID" extra.
 */
package com.garvetro.activity.account.newadvert;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.l.a.h;
import b.l.a.n;

import app.session.SessionManager;
import app.util.AdvertViews;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.advert.listing.checkout.CreateAdvertFragment;
import app.advert.listing.checkout.FeaturedUpgradeFragment;
import app.advert.listing.checkout.PreviousStepClickListener;
import app.advert.listing.checkout.StepTwoFragment;
import app.advert.listing.checkout.VariantOptionsCallback;

import com.ixdanor.R;
import com.google.android.material.tabs.TabLayout;
import com.garvetro.appsapi.createlisting.outofspec.VariantOptionsResponse;
import com.garvetro.appsapi.createlisting.requestresponse.AdvertSingleDocument;
import com.garvetro.ui.views.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.List;

public class NewAdvertActivity extends BaseActivity {

    /**
     * Zero until a populate method stores the id from the advert document; getAdvertId treats any
     * value above zero as set.
     */
    public long advertId;

    public TabLayout tabLayout;
    public NonSwipeableViewPager viewPager;
    public NewAdvertPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored from saved state, so the pager shows the same step
        // instances that onCreate adds below and that the populate methods fill.
        super.onCreate(null);

        setContentView(R.layout.activity_new_advert);

        // Setup toolbar
        getSupportActionBar().c(true);
        // The title depends on isNewAdvert, which checks only whether the intent carries
        // "garvetro.advertID".
        getSupportActionBar().b(getString(isNewAdvert() ? R.string.title_activity_new_advert : R.string.title_activity_edit_item));

        // Initialize ViewPager and TabLayout
        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // The three lists in this adapter are index-aligned: position n pairs fragments[n] with
        // titles[n] and subtitles[n], so every step must add to all three.
        this.pagerAdapter = new NewAdvertPagerAdapter(getSupportFragmentManager());

        // Add the three steps with their titles
        CreateAdvertFragment stepOneFragment = new CreateAdvertFragment();
        String stepOneTitle = getString(R.string.create_ad_title_step_1);
        String stepOneSubtitle = getString(R.string.create_ad_titletext_step_1);
        // The order of these adds fixes positions 0, 1 and 2. populateVariantsStep and
        // populateFeaturesStep rely on that order when they cast getFragment(1) and
        // getFragment(2).
        pagerAdapter.fragments.add(stepOneFragment);
        pagerAdapter.titles.add(stepOneTitle);
        pagerAdapter.subtitles.add(stepOneSubtitle);

        StepTwoFragment stepTwoFragment = new StepTwoFragment();
        String stepTwoTitle = getString(R.string.create_ad_title_step_2);
        String stepTwoSubtitle = getString(R.string.create_ad_titletext_step_2);
        pagerAdapter.fragments.add(stepTwoFragment);
        pagerAdapter.titles.add(stepTwoTitle);
        pagerAdapter.subtitles.add(stepTwoSubtitle);

        FeaturedUpgradeFragment stepThreeFragment = new FeaturedUpgradeFragment();
        String stepThreeTitle = getString(R.string.create_ad_title_step_3);
        String stepThreeSubtitle = getString(R.string.create_ad_titletext_step_3);
        pagerAdapter.fragments.add(stepThreeFragment);
        pagerAdapter.titles.add(stepThreeTitle);
        pagerAdapter.subtitles.add(stepThreeSubtitle);

        // The adapter is attached only after all three steps are added, so the pager and the tab
        // bar see a count of three from the start.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The first child of the TabLayout is cast to LinearLayout and treated as the row of tab
        // views. Disabling it and every child stops taps on the tabs from changing the step.
        LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
        tabStrip.setEnabled(false);

        for (int i =0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setClickable(false);
        }

        PreviousStepClickListener tabsOverlayOnClick = new PreviousStepClickListener(this);
        findViewById(R.id.tabs_overlay_button).setOnClickListener(tabsOverlayOnClick);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Up from the toolbar closes the whole wizard, unlike onBackPressed, which goes back
            // one step first.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onLoginStateChanged() {
        refreshContent();

        // Finish if the logged in/out process is complete and not logged in
        if (!SessionManager.instance.isLoggedIn() && !SessionManager.instance.loggingIn) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A null current fragment fails the instanceof test and gets the default back handling.
        // When isNavigationEnabled returns false nothing happens, so the fragment swallows the
        // press. Otherwise back goes from step index 2 to 1 and from 1 to 0, and at 0 the activity
        // finishes.
        BaseFragment current = getCurrentFragment();

        // Allow fragment to block back/up navigation
        if (!(current instanceof BaseFragment)) {
            super.onBackPressed();
        } else if (current.isNavigationEnabled()) {
            // Go to previous step
            if (viewPager != null && viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            } else {
                finish();
            }
        }
    }

    /**
     * Moves from step one to step two. It stores the advert id on the activity and on the
     * StepTwoFragment, hands the fragment the advert and image URIs, starts the variant options
     * request, then shows page 1. For an advert id of 42 the request path is
     * "/client/adverts/42/variants/new", and the fragment is given to the VariantOptionsCallback
     * attached to that request.
     */
    public void populateVariantsStep(AdvertSingleDocument advert, ArrayList imageUris) {
        this.advertId = advert.getData().getIdAsLong();
        StepTwoFragment stepTwoFragment = (StepTwoFragment) pagerAdapter.getFragment(1);
        stepTwoFragment.advert = advert;
        stepTwoFragment.advertId = advert.getData().getIdAsLong();
        stepTwoFragment.imageUris = imageUris;

        // Load the variant options for the advert
        String path = "/client/adverts/" + stepTwoFragment.advertId + "/variants/new";
        stepTwoFragment.getIonHelper()
                .get(stepTwoFragment.getIonBuilder(), VariantOptionsResponse.class, path)
                .execute()
                .a(new VariantOptionsCallback(stepTwoFragment));

        viewPager.setCurrentItem(1);
    }

    /**
     * Moves to step three the same way. Every field, including isFeatured from the intent's
     * "isFeatured" extra (false when absent), is set before refresh is called.
     */
    public void populateFeaturesStep(AdvertSingleDocument advert, ArrayList imageUris) {
        this.advertId = advert.getData().getIdAsLong();
        FeaturedUpgradeFragment featuredUpgradeFragment = (FeaturedUpgradeFragment) pagerAdapter.getFragment(2);
        boolean isFeatured = getIntent().getBooleanExtra("isFeatured",false);
        featuredUpgradeFragment.advert = advert;
        featuredUpgradeFragment.advertId = advert.getData().getIdAsLong();
        featuredUpgradeFragment.imageUris = imageUris;
        featuredUpgradeFragment.isFeatured = isFeatured;
        featuredUpgradeFragment.refresh();

        viewPager.setCurrentItem(2);
    }

    /**
     * A positive stored id wins. Otherwise the intent extra is returned, or 0 when there is none,
     * so a new advert reads 0 until a populate method runs.
     */
    public long getAdvertId() {
        if (advertId > 0) {
            return advertId;
        } else {
            // First created advert from intent
            Intent intent = getIntent();
            final long result = intent.getLongExtra("garvetro.advertID", 0);
            return result;
        }
    }

    /**
     * Only the presence of the extra matters: an extra holding 0 still counts as editing.
     */
    public boolean isNewAdvert () {
        // If the advert id is set in the intent, editing a current ad
        boolean editAdvert = getIntent().hasExtra("garvetro.advertID");

        return !editAdvert;
    }

    public class NewAdvertPagerAdapter extends n {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();
        public final List<String> subtitles = new ArrayList<>();

        public NewAdvertPagerAdapter(h fm) {
            super(fm);
        }

        /**
         * Number of fragments
         */
        @Override
        public int a() {
            return fragments.size();
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to 2 once the three steps are
         * added.
         */
        public Fragment getFragment(int index) {
            return fragments.get(index);
        }

        @Override
        public Fragment b(int position) {
            return fragments.get(position);
        }

        /**
         * Get fragment title
         */
        @Override
        public CharSequence a(int position) {
            AdvertViews.StyledText builder = new AdvertViews.StyledText();

            // The subtitle goes on the first line and the title on the second, for example
            // "<subtitle>\n<title>", wrapped in AdvertViews.StyledText.
            String title = subtitles.get(position) + "\n" + titles.get(position);
            builder.appendText(title);

            return builder;
        }
    }

    /**
     * Finishes the wizard without setting a result.
     */
    public void close() {
        finish();
    }

    @Override
    public BaseFragment getCurrentFragment() {
        if (viewPager != null && pagerAdapter != null) {
            return (BaseFragment)pagerAdapter.getFragment(viewPager.getCurrentItem());
        } else {
            return null;
        }
    }

}
