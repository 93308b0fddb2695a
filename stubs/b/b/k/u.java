// Stand-in for androidx.appcompat.app.AppCompatDialog (scrambled b.b.k.u): a plain android.app.Dialog.
package b.b.k;

import android.app.Dialog;
import android.content.Context;

public class u extends Dialog {
    public u(Context context) {
        super(context);
    }

    public u(Context context, int theme) {
        super(context, theme);
    }

    /** supportRequestWindowFeature. */
    public boolean a(int featureId) {
        return requestWindowFeature(featureId);
    }
}
