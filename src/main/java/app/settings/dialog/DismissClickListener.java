/*
 * A dialog click listener that closes the dialog for whichever button index it receives.
 */
package app.settings.dialog;

import android.content.DialogInterface;

import com.garvetro.activity.settings.UserSettingsActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {

	public DismissClickListener(UserSettingsActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
