package app.image.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * One entry of a menu resource read by {@link MoreInfoBuilder}: its id, title, icon, flags and the
 * entries of its sub-menu, if it has one.
 */
public class MoreInfoItem {

    /** showAsAction flags, as in a menu resource. */
    public static final int SHOW_AS_ACTION_NEVER = 0;
    public static final int SHOW_AS_ACTION_IF_ROOM = 1;
    public static final int SHOW_AS_ACTION_ALWAYS = 2;
    public static final int SHOW_AS_ACTION_WITH_TEXT = 4;
    public static final int SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW = 8;

    public final Context context;
    public int id;
    public CharSequence title;
    public int iconRes;
    public Drawable icon;
    public boolean visible = true;
    public boolean enabled = true;
    public int showAsAction;
    public ArrayList<MoreInfoItem> subItems;

    public MoreInfoItem(Context context, int id, CharSequence title) {
        this.context = context;
        this.id = id;
        this.title = title;
    }

    /** The icon, loaded from its resource on first use; null when the entry has none. */
    public Drawable getIcon() {
        if (icon == null && iconRes != 0) {
            icon = context.getResources().getDrawable(iconRes, context.getTheme());
        }
        return icon;
    }

    @Override
    public String toString() {
        return String.valueOf(title);
    }
}
