// Stand-in for androidx.appcompat.app.AppCompatDialogFragment (scrambled b.b.k.v): a dialog
// fragment whose dialog is an AppCompatDialog (b.b.k.u).
package b.b.k;

import android.app.Dialog;
import android.os.Bundle;

public class v extends b.l.a.d {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new u(getContext(), getTheme());
    }
}
