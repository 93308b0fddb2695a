package com.garvetro.ui.ribbonmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.image.menu.ItemViewBinder;
import app.image.menu.MoreInfoBuilder;
import app.image.menu.MoreInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of menu entries read from a menu resource. The subclass makes the entry views
 * ({@link #refreshMenu}), filling each one through {@link #itemBinder}, and reports taps to
 * {@link #menuListener}.
 */
public abstract class RibbonMenuBase extends LinearLayout {

    public interface MenuListener {
        /** Returns true when the tap on the entry is handled. */
        boolean onMenuItemSelected(RibbonMenuBase menu, MoreInfoItem item);
    }

    public ArrayList<MoreInfoItem> menuItems;
    public ItemViewBinder itemBinder;
    public MenuListener menuListener;
    public boolean hideDisabledItems;

    public RibbonMenuBase(Context context) {
        super(context);
    }

    public RibbonMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the entry views again from the entries. */
    public abstract void refreshMenu();

    /** Sets up the menu once its views exist. */
    public abstract void initMenu();

    public void setMenuListener(MenuListener listener) {
        menuListener = listener;
    }

    /** Reads the entries from a menu resource. */
    public void setMenuItems(int menuRes) {
        menuItems = new MoreInfoBuilder(getContext()).inflate(menuRes);
    }

    public void setHideDisabledItems(boolean hideDisabledItems) {
        this.hideDisabledItems = hideDisabledItems;
        refreshMenu();
    }

    /** The entry with this id, searched in the sub-menus too; null when there is none. */
    public MoreInfoItem findItem(int id) {
        return findSubItem(menuItems, id);
    }

    public MoreInfoItem findSubItem(List<MoreInfoItem> items, int id) {
        if (items == null) {
            return null;
        }
        for (MoreInfoItem item : items) {
            if (item.id == id) {
                return item;
            }
        }
        for (MoreInfoItem item : items) {
            MoreInfoItem found = findSubItem(item.subItems, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
