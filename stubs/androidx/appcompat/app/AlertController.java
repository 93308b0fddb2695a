// Stand-in for androidx.appcompat.app.AlertController: only its parameter holder, which the alert
// dialog builder (b.b.k.k.a_2) fills and applies to the dialog it builds.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class AlertController {

    /** The builder's parameters (scrambled name b_2). */
    public static class b_2 {
        /** Context the dialog is built with. */
        public final Context a;
        /** Icon resource id. */
        public int c;
        public Drawable d;
        /** Title. */
        public CharSequence f;
        public View g;
        /** Message. */
        public CharSequence h;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public CharSequence neutralText;
        public DialogInterface.OnClickListener neutralListener;
        /** Cancelable. */
        public boolean r = true;
        /** Cancel listener. */
        public DialogInterface.OnCancelListener s;
        public DialogInterface.OnDismissListener t;
        public DialogInterface.OnKeyListener u;
        public CharSequence[] items;
        public DialogInterface.OnClickListener itemsListener;
        public int checkedItem = -1;
        public boolean singleChoice;
        /** Layout resource of the custom view (used when z is null). */
        public int y;
        /** Custom view. */
        public View z;
        /** Whether custom view spacing is given. */
        public boolean E;

        public b_2(Context context) {
            a = context;
        }
    }

    /** The builder's parameters under their real name. */
    public static class AlertParams extends b_2 {
        public AlertParams(Context context) {
            super(context);
        }
    }
}
