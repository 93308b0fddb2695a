package app.image.menu;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Fills a view with one menu entry. The adapter is null where the views are not made by an
 * adapter; convert says whether convertView is a view reused from another entry.
 */
public interface ItemViewBinder {
    View bindView(BaseAdapter adapter, int position, MoreInfoItem item, boolean convert, View convertView);
}
