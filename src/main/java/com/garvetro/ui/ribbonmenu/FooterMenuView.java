/*
 * A horizontal ribbon that shows menuItems as equally weighted FooterMenuItemViews, rebuilt from
 * scratch on each populateItems call. init installs a binder that hands each item to its view. The
 * shared click listener first offers the tapped item to menuListener. If the listener does not
 * handle it and the item has subItems, it builds a popup whose selections go back to menuListener.
 */
package com.garvetro.ui.ribbonmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import b.b.q.x;

import app.image.menu.ItemViewBinder;
import app.image.menu.MoreInfoItem;
import app.util.FormatUtils;

import com.ixdanor.R;

public class FooterMenuView extends RibbonMenuBase {

    /**
     * The programmatic constructor calls onFinishInflate itself; the XML constructor leaves that
     * call to inflation.
     */
    public FooterMenuView(Context context) {
        super(context);
        init();
        onFinishInflate();
    }

    public FooterMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void refreshMenu() {
        populateItems();
    }


    /**
     * Requests for a background resource through this method are ignored.
     */
    @Override
    public void setBackgroundResource(int resId) {
        //no-op
    }

    public void init() {

        // In layout preview nothing is set up, so itemBinder stays unset.
        if (isInEditMode()) {
            return;
        }

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // The binder casts convertView to FooterMenuItemView and ignores the adapter, which
        // populateItems passes as null.
        itemBinder = new ItemViewBinder() {
            @Override
            public View bindView(BaseAdapter adapter, int position, MoreInfoItem adapterItem, boolean convert, View convertView) {
                ((FooterMenuItemView)convertView).bindItemData(adapterItem);
                return convertView;
            }
        };

    }

    public final void populateItems() {

        // Every call discards all children and inflates fresh views; none are reused.
        removeAllViews();

        if (menuItems != null) {

            for (int i = 0; i < menuItems.size(); i++) {

                final MoreInfoItem item = menuItems.get(i);

                final View view = LayoutInflater.from(
                        getContext()).inflate(
                        R.layout.footer_menu_item_view,
                        this,
                        false);

                itemBinder.bindView(null, i, item, false, view);

                view.setOnClickListener(itemClickListener);

                // Zero width with weight 1 gives each item an equal share: four items in 1080px
                // get 270px each.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                addView(view, params);
            }
        }

    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Relies on each view's id having been set to its item id in bindItemData.
            final MoreInfoItem item = findItem(v.getId());

            // A listener returning true consumes the click, and no popup is built.
            if (menuListener == null || !menuListener.onMenuItemSelected(FooterMenuView.this, item)) {
                if (!FormatUtils.isEmpty(item.subItems)) {

                    x popup = new x(
                            getContext(),
                            v);

                    Menu menu = popup.b_4;

                    for (MoreInfoItem subItem : item.subItems) {
                        // Sub-items are added with their own ids so the popup callback can map a
                        // selection back to its MoreInfoItem.
                        menu.add(Menu.NONE, subItem.id, 0, subItem.title);
                    }

                    popup.d = new x.b_2() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Without a listener, popup selections are reported as unhandled.
                            if (menuListener != null) {
                                return menuListener.onMenuItemSelected(FooterMenuView.this, findSubItem(
                                        item.subItems,
                                        menuItem.getItemId()));
                            }
                            return false;
                        }
                    };

                    if (!popup.c.e()) {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }
                }
            }

        }
    };

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            initMenu();
        }
    }


    @Override
    public void initMenu() {
        //no-op
    }

    @Override
    public void setHideDisabledItems(boolean hideDisabledItems) {
        refreshMenu();
    }

    @Override
    public void setMenuItems(int menuItems) {
        super.setMenuItems(menuItems);
        // An empty or null item set leaves previously added item views in place.
        if (this.menuItems != null && this.menuItems.size() > 0) {
            populateItems();
        }
    }
}
