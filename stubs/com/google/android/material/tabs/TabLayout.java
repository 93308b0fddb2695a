// Stand-in for com.google.android.material.tabs.TabLayout: a horizontal strip of tab labels (the
// strip is the first child); selecting a tab tells the listener and, when set up with a ViewPager,
// turns the pager, and the pager's page changes select the tab. Scrambled members used by the app:
// d() new tab, a(tab) add, c(i) tab at, a(normal, selected) text colours, g_2 = Tab (field a tag,
// b(int) text, a() select), d_2 = tab selected listener (b selected, c unselected, a reselected).
package com.google.android.material.tabs;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    final LinearLayout strip;
    final ArrayList<g_2> tabs = new ArrayList<>();
    g_2 selected;
    d_2 listener;
    int mode = MODE_FIXED;
    int textColor = 0xB3FFFFFF;
    int selectedTextColor = Color.WHITE;
    ViewPager pager;
    b.y.a.a_2 pagerAdapter;
    private final ViewPager.i pageListener = new ViewPager.i() {
        // Page scrolling is ignored, so the underline jumps only when a page is selected.
        // Material's TabLayout slides its indicator along with the drag.
        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void b(int position) {
            g_2 tab = c(position);
            if (tab != null && tab != selected) {
                select(tab);
            }
        }

        @Override
        public void a(int state) {
        }
    };
    /**
     * Only a data change rebuilds the tabs. An invalidated adapter leaves them as they were,
     * whereas Material's TabLayout rebuilds on either.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPager();
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** newTab. */
    public g_2 d() {
        return new g_2(this);
    }

    /** addTab: the first tab added is selected. */
    public void a(g_2 tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, tabParams());
        updateTabViews();
        if (selected == null) {
            select(tab);
        }
    }

    /** getTabAt. */
    public g_2 c(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** setTabTextColors. */
    public void a(int normalColor, int selectedColor) {
        textColor = normalColor;
        selectedTextColor = selectedColor;
        updateTabViews();
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        for (g_2 tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    public void setOnTabSelectedListener(d_2 listener) {
        this.listener = listener;
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        for (g_2 tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        selected = null;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        pager = viewPager;
        // The adapter is read once here. A pager whose adapter is set or replaced later keeps the
        // old tabs, whereas Material's TabLayout follows adapter changes on the pager.
        pagerAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (viewPager != null) {
            viewPager.a(pageListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(adapterObserver);
        }
        populateFromPager();
    }

    void populateFromPager() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        int current = pager.getCurrentItem();
        for (int i = 0; i < pagerAdapter.a(); i++) {
            g_2 tab = d();
            tab.text = pagerAdapter.a(i);
            tab.view.setText(tab.text);
            tab.position = tabs.size();
            tabs.add(tab);
            strip.addView(tab.view, tabParams());
        }
        g_2 tab = c(current);
        if (tab != null) {
            select(tab);
        }
        updateTabViews();
    }

    LinearLayout.LayoutParams tabParams() {
        return mode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    void select(g_2 tab) {
        if (tab == selected) {
            if (listener != null && tab != null) {
                listener.a(tab);
            }
            return;
        }
        g_2 old = selected;
        selected = tab;
        updateTabViews();
        if (old != null && listener != null) {
            listener.c(old);
        }
        if (tab != null && listener != null) {
            listener.b(tab);
        }
        if (tab != null && pager != null && pager.getCurrentItem() != tab.position) {
            pager.setCurrentItem(tab.position);
        }
    }

    void updateTabViews() {
        for (g_2 tab : tabs) {
            tab.view.setTextColor(tab == selected ? selectedTextColor : textColor);
            tab.view.setSelected(tab == selected);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null && selected.view.getParent() == strip) {
            int height = (int) (2 * getResources().getDisplayMetrics().density);
            android.graphics.Paint paint = new android.graphics.Paint();
            paint.setColor(selectedTextColor);
            canvas.drawRect(selected.view.getLeft(), getHeight() - height, selected.view.getRight(), getHeight(), paint);
        }
    }

    /** Tab under its scrambled name. */
    public static class g_2 {
        /** The tag. */
        public Object a;
        CharSequence text;
        int position = -1;
        final TabLayout parent;
        final TextView view;

        g_2(TabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setAllCaps(true);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, 0, pad, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    a();
                }
            });
        }

        /** setText(resId). */
        public g_2 b(int resId) {
            text = parent.getResources().getText(resId);
            view.setText(text);
            return this;
        }

        /** select. */
        public void a() {
            parent.select(this);
        }

        public int getPosition() {
            return position;
        }
    }

    /** OnTabSelectedListener under its scrambled name. */
    public interface d_2 {
        /** onTabSelected. */
        void b(g_2 tab);

        /** onTabUnselected. */
        void c(g_2 tab);

        /** onTabReselected. */
        void a(g_2 tab);
    }
}
