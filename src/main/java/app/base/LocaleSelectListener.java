/*
 * Handles a tap in a locale dialog: it saves the chosen country code and a user-has-chosen flag to
 * private preferences, resets the session and dismisses the dialog, then refreshes the activity
 * only if the application locale changed.
 */
package app.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.locale2.AppLocale;
import com.garvetro.application.GarvetroApplication;

import java.util.List;

public class LocaleSelectListener implements DialogInterface.OnClickListener {

	public final LanguageActivity activity;
	public final List countries;

	public LocaleSelectListener(LanguageActivity activity, List countries) {
		this.activity = activity;
		this.countries = countries;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences settings =
				activity.getSharedPreferences("GarvetroAppPrefs",
						Activity.MODE_PRIVATE);
		// The index which is used directly on countries, so the list order must match the dialog
		// items, and an element that is not an AppLocale makes the cast throw.
		AppLocale countryChosen = (AppLocale) countries.get(which);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("application.appLocale.CountryCode",
				countryChosen.getCountryCode());
		editor.putBoolean("application.hasUserChosen", true);
		editor.commit();
		GarvetroApplication.resetSession();
		dialog.dismiss();

		if (!GarvetroApplication.getAppLocale().equals(activity.currentLocale)) {
			activity.refreshLanguage();
			// Recording the new locale lets a later tap on the same locale skip the refresh.
			activity.currentLocale = GarvetroApplication.getAppLocale();
		}
	}
}
