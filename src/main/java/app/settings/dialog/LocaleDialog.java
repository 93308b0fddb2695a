/*
 * A plain AlertDialog built from the given context and theme resource, adding no behavior of its
 * own.
 */
package app.settings.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.garvetro.activity.settings.UserSettingsActivity;

public class LocaleDialog extends AlertDialog {

	public LocaleDialog(UserSettingsActivity activity, Context context, int themeResId) {
		super(context, themeResId);
	}
}
