// Stand-in for com.google.android.material.navigation.NavigationView: a drawer panel showing its
// header layout (app:headerLayout) above the items of its menu (app:menu); a tap on an item goes to
// the item selected listener. Scrambled member used by the app: b(index) = header view.
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class NavigationView extends FrameLayout {
    final Menu menu;
    final LinearLayout column;
    final LinearLayout headers;
    final LinearLayout items;
    OnNavigationItemSelectedListener listener;
    String shownItems;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new PopupMenu(context, this).getMenu();
        ScrollView scroll = new ScrollView(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headers = new LinearLayout(context);
        headers.setOrientation(LinearLayout.VERTICAL);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        column.addView(headers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(items, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scroll.addView(column, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int res = attrs.getAttributeResourceValue(i, 0);
            if (res == 0) {
                continue;
            }
            if ("menu".equals(name)) {
                new MenuInflater(context).inflate(res, menu);
            } else if ("headerLayout".equals(name)) {
                LayoutInflater.from(context).inflate(res, headers, true);
            }
        }
    }

    public Menu getMenu() {
        return menu;
    }

    /** getHeaderView. */
    public View b(int index) {
        return index >= 0 && index < headers.getChildCount() ? headers.getChildAt(index) : null;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The visible items with their titles and states, to tell when the rows must be made again. */
    private String describe(Menu m, ArrayList<MenuItem> out) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            out.add(item);
            sb.append(item.getItemId()).append(':').append(item.getTitle()).append(':')
                    .append(item.isChecked()).append(':').append(item.isEnabled()).append('\n');
            if (item.hasSubMenu()) {
                sb.append(describe(item.getSubMenu(), out));
            }
        }
        return sb.toString();
    }

    private void updateItems() {
        ArrayList<MenuItem> visible = new ArrayList<>();
        String now = describe(menu, visible);
        if (now.equals(shownItems)) {
            return;
        }
        shownItems = now;
        items.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (final MenuItem item : visible) {
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight((int) (48 * density));
            row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding((int) (32 * density));
            row.setActivated(item.isChecked());
            row.setEnabled(item.isEnabled());
            if (!item.hasSubMenu()) {
                // The listener's return value is dropped and the item's checked state is left
                // alone, whereas the Material NavigationView checks a checkable item when its
                // listener returns true.
                row.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onNavigationItemSelected(item);
                    }
                });
            }
            items.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows are rebuilt only when the view is measured and an item's id, title, checked or
        // enabled state differs from the last build. A menu change that brings no new layout, or a
        // change to an icon alone, stays unseen until then. The Material NavigationView refreshes
        // its rows on each menu change.
        updateItems();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
