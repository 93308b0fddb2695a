// Stand-in for androidx.core.widget.NestedScrollView: a vertical scroll view (the framework's
// ScrollView). Scrambled member used by the app: b(x, y) = smoothScrollTo.
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context) {
        this(context, null);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    /** smoothScrollTo. */
    public final void b(int x, int y) {
        smoothScrollTo(x, y);
    }
}
