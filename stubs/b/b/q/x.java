// Stand-in for androidx.appcompat.widget.PopupMenu (scrambled b.b.q.x): wraps android.widget.PopupMenu.
// Fields: b_4 the menu, d the item click listener, c the popup helper (d() show, e() try show).
package b.b.q;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public class x {
    /** Item click listener (scrambled name b_2). */
    public interface b_2 {
        boolean onMenuItemClick(MenuItem item);
    }

    /** The popup helper: d() shows, e() shows and tells whether it could. */
    public static class c_2 {
        final PopupMenu mPopup;

        c_2(PopupMenu popup) {
            mPopup = popup;
        }

        public void d() {
            mPopup.show();
        }

        public boolean e() {
            mPopup.show();
            return true;
        }

        public void a() {
            mPopup.dismiss();
        }
    }

    final PopupMenu mPopup;
    public final Menu b_4;
    public final c_2 c;
    public b_2 d;

    public x(Context context, View anchor) {
        mPopup = new PopupMenu(context, anchor);
        b_4 = mPopup.getMenu();
        c = new c_2(mPopup);
        mPopup.setOnMenuItemClickListener(item -> d != null && d.onMenuItemClick(item));
    }

    /** Inflates menu resource menuRes into the menu. */
    public void a(int menuRes) {
        mPopup.getMenuInflater().inflate(menuRes, b_4);
    }
}
