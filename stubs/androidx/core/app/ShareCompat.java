// Stand-in for androidx.core.app.ShareCompat: only IntentBuilder, the same as b.i.d.k.
package androidx.core.app;

import android.content.Context;
import android.content.Intent;

public class ShareCompat {
    /**
     * Only the type, subject and text can be set here, unlike the library builder, which also
     * takes streams and recipients.
     */
    public static class IntentBuilder extends b.i.d.k {
        public IntentBuilder(Context context) {
            super(context);
        }

        public IntentBuilder setType(String mimeType) {
            a.setType(mimeType);
            return this;
        }

        public IntentBuilder setSubject(String subject) {
            a(subject);
            return this;
        }

        public IntentBuilder setText(CharSequence text) {
            a(text);
            return this;
        }

        public Intent getIntent() {
            return b();
        }

        public Intent createChooserIntent() {
            return a();
        }
    }
}
