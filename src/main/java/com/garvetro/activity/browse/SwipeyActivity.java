/*
 * Hosts a SwipeFragment in a drawer layout and covers it with an onboarding overlay until the user
 * dismisses the overlay once. onResume shows the overlay while the "SwipeyOnboardingBuild"
 * preference is 0. Dismissing it with its button or the back key clears it and writes 55, so it
 * stops appearing.
 */
package com.garvetro.activity.browse;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.base.DrawerActivity;
import app.filter.SwipeFragment;
import app.util.FormatUtils;

import com.ixdanor.R;

public class SwipeyActivity extends DrawerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipey);

        setupDrawer();


        // A tap on the home view becomes a menu item that carries this view's id and goes to
        // onOptionsItemSelected. It therefore follows the same path as a toolbar selection, and
        // the content description, or "Drawer" as the fallback, becomes the item's title.
        findViewById(android.R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.b.p.j.a_2 item = new b.b.p.j.a_2(v.getContext(), 0,
                        v.getId(), 0, 0,
                        FormatUtils.firstNonEmpty(v.getContentDescription(), "Drawer"));
                SwipeyActivity.this.onOptionsItemSelected(item);
            }
        });

        if(getSupportFragmentManager().a(containerId()) == null) {
            super.addFragment(0, new SwipeFragment(), "SwipeyFragment");
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences moui = getSharedPreferences("GarvetroUserPrefs", MODE_PRIVATE);
        // A missing preference reads as 0, so a fresh install shows the overlay.
        if (moui.getInt("SwipeyOnboardingBuild", 0) == 0)
        {
            showOnboarding(true);
        }
    }

    public final void showOnboarding(boolean show) {
        ViewGroup overlay = (ViewGroup) findViewById(R.id.onboarding_overlay);

        if(show) {
            // Clearing first stops repeated onResume calls from stacking copies of the overlay,
            // and making it clickable keeps taps from reaching the swipe views beneath it.
            overlay.removeAllViews();
            getLayoutInflater().inflate(R.layout.overlay_swipey_onboarding, overlay, true);
            overlay.setClickable(true);

            overlay.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setOnboardingVisible(SwipeyActivity.this, false);
                }
            });
        } else {
            overlay.removeAllViews();
            overlay.setClickable(false);

            getSharedPreferences("GarvetroUserPrefs", MODE_PRIVATE).edit()
                        .putInt("SwipeyOnboardingBuild", 55).apply();
        }

    }

    public static void setOnboardingVisible(SwipeyActivity frag, boolean b) {
        frag.showOnboarding(b);
    }

    @Override
    public void onBackPressed() {
        ViewGroup overlay = (ViewGroup) findViewById(R.id.onboarding_overlay);
        // Back first closes a visible overlay, which also records it as seen, and only leaves the
        // screen when no overlay is showing.
        if(overlay.getChildCount() != 0) {
            showOnboarding(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
