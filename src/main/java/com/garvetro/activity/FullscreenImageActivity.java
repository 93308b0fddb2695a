/*
 * Shows the image URLs from the "images" intent extra as swipeable ViewPager pages. Each page is a
 * WebFragment given the image_wrapper.html template rendered for that URL, and an optional
 * "position" extra picks the first page shown.
 */
package com.garvetro.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.base.WebFragment;

import app.util.FormatUtils;

import b.l.a.h;
import b.l.a.o;

import com.ixdanor.R;

import java.util.ArrayList;

public class FullscreenImageActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // images must be assigned before the adapter is attached, because the adapter reads it for
        // both its page count and its pages.
        images = getIntent().getStringArrayListExtra("images");
        setContentView(R.layout.activity_fullscreen_image);


        ViewPager pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));

        // The launch position is applied only on first creation, so a recreated activity does not
        // jump back to it.
        if (savedInstanceState == null && getIntent().hasExtra("position")) {
            pager.setCurrentItem(getIntent().getIntExtra("position", -1));
        }
    }

    public ArrayList<String> images;
    public class ImagePagerAdapter extends o {
        public ImagePagerAdapter(h fm) {
            super(fm);
        }

        @Override
        public int a() {
            return images.size();
        }

        @Override
        public Fragment b(int position) {
            String currentImage = images.get(position);

            String googleAnalyticsID = String.format("LargeImage_%s", currentImage);

            // renderTemplate is given the template name, the "##imageurl##" marker and the current
            // URL.
            String html = WebFragment.renderTemplate(FullscreenImageActivity.this, "image_wrapper.html", "##imageurl##", currentImage);

            Fragment fragment = new WebFragment();
            Bundle args = new Bundle();

            // Empty values are left out of the arguments, so WebFragment receives only keys that
            // have content.
            if (!FormatUtils.isEmpty(currentImage)) {
                args.putString("WebFragment.RequestedURL", currentImage);
            }
            if (!FormatUtils.isEmpty(html)) {
                args.putString("WebFragment.HtmlData", html);
            }
            fragment.setArguments(args);

            return fragment;
        }
    }
}
