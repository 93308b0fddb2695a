package c.b;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the view-query helper on a view or a context.
 */
public class a_2 extends b_2<a_2> {
    public a_2(View root) {
        super(root);
    }

    public a_2(Context context) {
        super(context);
    }
}
