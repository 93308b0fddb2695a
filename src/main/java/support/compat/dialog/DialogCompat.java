package support.compat.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialogs: Builder is the AppCompat alert-dialog builder, with its parameters
 * open to callers that set them directly.
 */
public class DialogCompat {

    public static class Builder extends AlertDialog.Builder {
        /** The dialog's parameters (message h, custom view z, cancelable r ...). */
        public final AlertController.AlertParams params;

        public Builder(Context context) {
            super(context);
            params = a;
        }

        public Builder(Context context, int theme) {
            super(context, theme);
            params = a;
        }
    }
}
