// Stand-in for androidx.appcompat.app.AlertDialog under its real name: the same dialog as b.b.k.k,
// with a Builder that adds the real method names to the scrambled builder b.b.k.k.a_2.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends b.b.k.k {

    protected AlertDialog(Context context) {
        super(context);
    }

    protected AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * This builder has fewer setters than the library builder. For example, the CharSequence
     * overload of setNeutralButton, setIcon(Drawable) and setSingleChoiceItems are not offered.
     */
    public static class Builder extends b.b.k.k.a_2 {
        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected b.b.k.k newDialog(Context context, int theme) {
            return new AlertDialog(context, theme);
        }

        public Builder setTitle(int titleId) {
            b(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            b(title);
            return this;
        }

        public Builder setMessage(int messageId) {
            a(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            a(message);
            return this;
        }

        public Builder setIcon(int iconId) {
            a.c = iconId;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            b(textId, listener);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            b(text, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            a(textId, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            a(text, listener);
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            c(textId, listener);
            return this;
        }

        public Builder setView(View view) {
            a(view);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            a.r = cancelable;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            a(items, listener);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            a.s = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            a.t = listener;
            return this;
        }

        public AlertDialog create() {
            return (AlertDialog) a();
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
