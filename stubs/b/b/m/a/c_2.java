// Stand-in for androidx.appcompat.graphics.drawable.DrawableWrapper (scrambled b.b.m.a.c_2): the
// framework DrawableWrapper, with the wrapped drawable in field b.
package b.b.m.a;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class c_2 extends DrawableWrapper {
    /** The wrapped drawable. */
    public Drawable b;

    public c_2(Drawable drawable) {
        super(drawable);
        b = drawable;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        super.setDrawable(drawable);
        b = drawable;
    }
}
