// Stand-in for androidx.core.app.ShareCompat.IntentBuilder (scrambled b.i.d.k): builds an
// ACTION_SEND intent. Field a is the intent; a(String) subject, a(CharSequence) text, b() the
// intent, a() a chooser for it.
package b.i.d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class k {
    public final Context mContext;
    /** The share intent. */
    public final Intent a;
    public CharSequence mChooserTitle;

    public k(Context context) {
        mContext = context;
        a = new Intent(Intent.ACTION_SEND);
        a.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
        if (context instanceof Activity) {
            a.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", ((Activity) context).getComponentName());
        }
        a.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    }

    /** Subject. */
    public k a(String subject) {
        a.putExtra(Intent.EXTRA_SUBJECT, subject);
        return this;
    }

    /** Text. */
    public k a(CharSequence text) {
        a.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    /** The share intent. */
    public Intent b() {
        return a;
    }

    /** A chooser intent for the share intent. */
    public Intent a() {
        return Intent.createChooser(a, mChooserTitle);
    }
}
