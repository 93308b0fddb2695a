/*
 * Shows the user's account as a row of tabs over a pager, one page per AccountTab constant.
 * AccountPagerAdapter keeps the tabs in enum order and makes a fresh fragment and a label for each
 * position. onCreate links the pager and tab bar to that adapter, then opens the tab named by the
 * KEY_SHOW_TAB intent extra, or MY_ORDERS when there is none. The activity hides the keyboard from
 * b(int), switches to WISHLIST from the menu, and closes itself once a login change leaves nobody
 * logged in.
 */
package com.garvetro.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.l.a.h;
import b.l.a.o;

import app.ui.widget.fab.CommonUtils;
import app.session.SessionManager;
import app.base.DrawerActivity;
import app.account.BillingFragment;
import app.account.BrowseFragment;
import app.account.MyAdsFragment;
import app.account.MyOrdersFragment;
import app.account.ProfileFragment;

import com.ixdanor.R;
import com.google.android.material.tabs.TabLayout;

import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * my account activity
 */
public class AccountActivity extends DrawerActivity implements ViewPager.i {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public AccountPagerAdapter pagerAdapter;

    /**
     * Declaration order fixes both the page order and the label lookup, since getLabel indexes the
     * string array by ordinal.
     */
    public static enum AccountTab {
        MY_ORDERS,
        MY_ADS,
        WISHLIST,
        SETTINGS,
        BILLING;

        public String getLabel(Context context) {
            // Reads the array entry at this constant's ordinal, so the resource must list labels
            // in the same order as the constants. BILLING, ordinal 4, takes the fifth entry, and
            // an array shorter than five entries throws ArrayIndexOutOfBoundsException.
            return context.getResources().getStringArray(R.array.account_tab_labels)[ordinal()];
        }

    }

    public class AccountPagerAdapter extends o {

        /**
         * Pager positions are indexes into this list, and onCreate and onOptionsItemSelected find
         * pages with indexOf on it. Code that moves to a tab should look the tab up here rather
         * than use its ordinal.
         */
        public final ArrayList<AccountTab> tabs = CommonUtils.listOf(AccountTab.values());

        public AccountPagerAdapter(h fm) {
            super(fm);
        }
        /**
         * Get fragment by position
         */
        @Override
        public Fragment b(int position) {
            // A position outside 0 to 4 fails in get before the switch is reached; the default
            // branch is reached only by a constant that has no case. Each call builds a new
            // fragment instance.
            AccountTab tab = tabs.get(position);
            switch (tab) {
                case MY_ORDERS:
                    return new MyOrdersFragment();
                case MY_ADS:
                    return new MyAdsFragment();
                case WISHLIST:
                    return new BrowseFragment();
                case SETTINGS:
                    return new ProfileFragment();
                case BILLING:
                    return new BillingFragment();
                default:
                    throw new InvalidParameterException("invalid position " + tab);
            }
        }

        /**
         * Get fragment title
         */
        @Override
        public CharSequence a(int position) {
            return tabs.get(position).getLabel(AccountActivity.this);
        }

        /**
         * Number of fragments
         */
        @Override
        public int a() {
            // Five with the current enum, since tabs copies every AccountTab value.
            return tabs.size();
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            super.a(container, position, object);
        }

    }

    /**
     * Hide the soft keyboard when the page scroll state changes
     */
    @Override
    public void b(int state) {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The pager's window token identifies the whole window, so the keyboard closes whichever
        // page's field had focus.
        imm.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
    }

    @Override
    public void a(int position) {
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The page index goes straight to the pager; callers get it from tabs.indexOf.
     */
    public void selectTab(int page) {
        viewPager.setCurrentItem(page);
    }

    @Override
    public void onLoginStateChanged() {
        // refreshContent and updateNavHeader run on every login change, before the check below
        // decides whether to close the screen.
        refreshContent();
        updateNavHeader();

        // Finish if the logged in/out process is complete and not logged in
        if (!SessionManager.instance.isLoggedIn() && !SessionManager.instance.loggingIn) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account);
        setupDrawer();

        // Initialize ViewPager and TabLayout
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Setup different parameters

        tabLayout.setTabMode(0);
        tabLayout.setBackgroundResource(R.color.background_tabs_account);

        int selectedTextColor = getResources().getColor(R.color.body_text_1);
        int textColor = getResources().getColor(R.color.body_text_1_deselected);
        tabLayout.a(textColor, selectedTextColor);

        // Attach adapter for items
        this.pagerAdapter = new AccountPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Set TabLayout to be controlled by ViewPager
        tabLayout.setupWithViewPager(viewPager);

        // Listen for tabs switching
        viewPager.a(this);

        // MY_ORDERS is the fallback and sits at index 0 in the current order.
        int startTab = pagerAdapter.tabs.indexOf(AccountTab.MY_ORDERS);

        // Switch to tab specified in intent extra only on activity create
        if (savedInstanceState == null && getIntent().hasExtra(KEY_SHOW_TAB)) {
            // The extra must hold a constant name such as "WISHLIST"; any other non-null string
            // makes valueOf throw IllegalArgumentException.
            AccountTab accountTab = AccountTab.valueOf(getIntent().getStringExtra(KEY_SHOW_TAB));
            startTab = pagerAdapter.tabs.indexOf(accountTab);
        }

        // Show specific tab
        selectTab(startTab);
    }

    /**
     * Intent extra key whose value is an AccountTab name, read in onCreate.
     */
    private static final String KEY_SHOW_TAB = "AccountActivity.showTabTag";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_root, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Switch to the wishlist tab when the wishlist menu item is pressed
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_wishlist) {
            // Returning false when WISHLIST is already showing leaves the item unhandled here and
            // skips the superclass call.
            int index = pagerAdapter.tabs.indexOf(AccountTab.WISHLIST);
            if (index != viewPager.getCurrentItem()) {
                selectTab(index);
                return true;
            } else {
                // Already on this tab
                return false;
            }
        }

        return super.onOptionsItemSelected(item);
    }

}
