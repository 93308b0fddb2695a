/*
 * Applies a country picked from a dialog list: saves its code to app preferences, resets the
 * session and redraws the settings screen.
 */
package app.settings.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.garvetro.activity.settings.UserSettingsActivity;
import com.garvetro.application.GarvetroApplication;

import app.locale2.AppLocale;

import java.util.List;

public class LocaleSelectListener implements DialogInterface.OnClickListener {

	public final UserSettingsActivity activity;
	public final List                 countries;

	public LocaleSelectListener(UserSettingsActivity activity, List countries) {
		this.activity = activity;
		this.countries = countries;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences appPrefs = activity.getSharedPreferences("GarvetroAppPrefs", Context.MODE_PRIVATE);
		// which is the tapped row index and must match the entry's position in countries; each
		// entry is cast to AppLocale.
		AppLocale appLocale = ((AppLocale) countries.get(which));
		SharedPreferences.Editor appHtmlEditor = appPrefs.edit();
		appHtmlEditor.putString("application.appLocale.CountryCode", appLocale.getCountryCode());
		appHtmlEditor.putBoolean("application.hasUserChosen", true);
		// commit writes synchronously, so the country code and the hasUserChosen flag are stored
		// before the session reset and screen refresh run.
		appHtmlEditor.commit();
		GarvetroApplication.resetSession();
		dialog.dismiss();
		activity.refreshScreen(activity.getPreferenceScreen());
	}
}
