/*
 * A settings screen built in code rather than from XML. It has two preferences that keep no stored
 * value: a clickable country entry and a read-only version entry. onCreate adds both preferences
 * to the screen and then calls refreshScreen, which finds them by key and writes their summaries.
 * Tapping the country entry opens a list dialog of locales. Each row tap is forwarded to a
 * LocaleSelectListener, together with the dialog and the tapped position.
 */
package com.garvetro.activity.settings;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.locale2.AppLocale;
import app.settings.dialog.DismissClickListener;
import app.settings.dialog.LocaleDialog;
import app.settings.dialog.LocaleSelectListener;

import com.garvetro.application.GarvetroApplication;
import com.ixdanor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen: the country the app works for (picked from the country list) and the
 * app's version.
 */
@SuppressWarnings("deprecation")
public class UserSettingsActivity extends PreferenceActivity {

    /**
     * These keys serve only as lookup names for findPreference in refreshScreen. Neither
     * preference is persistent, so nothing is saved under them.
     */
    public static final String KEY_COUNTRY = "application.appLocale.CountryCode";
    public static final String KEY_VERSION = "application.version";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_settings);

        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

        Preference country = new Preference(this);
        country.setKey(KEY_COUNTRY);
        country.setTitle(R.string.menu_locale);
        country.setPersistent(false);
        country.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showLocaleDialog();
                // Returning true marks the click as handled.
                return true;
            }
        });
        screen.addPreference(country);

        Preference version = new Preference(this);
        version.setKey(KEY_VERSION);
        version.setTitle(R.string.settings_version);
        version.setPersistent(false);
        // Not selectable, so tapping the version row does nothing.
        version.setSelectable(false);
        screen.addPreference(version);

        setPreferenceScreen(screen);
        // Must follow the addPreference calls. refreshScreen looks preferences up in this screen,
        // so one added later would be skipped.
        refreshScreen(screen);
    }

    /** Brings the summaries up to date: the chosen country and the version. */
    public void refreshScreen(PreferenceScreen screen) {
        // A null screen is ignored. A missing preference is also skipped by the checks below.
        if (screen == null) {
            return;
        }
        Preference country = screen.findPreference(KEY_COUNTRY);
        if (country != null) {
            AppLocale locale = GarvetroApplication.getAppLocale();
            // With no app locale the summary is set to null, which leaves it blank.
            country.setSummary(locale != null ? locale.getName() : null);
        }
        Preference version = screen.findPreference(KEY_VERSION);
        if (version != null) {
            String name;
            try {
                // A failed package lookup leaves the version summary blank rather than throwing.
                name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                name = null;
            }
            version.setSummary(name);
        }
    }

    /** The list of countries; picking one stores it and refreshes this screen. */
    public void showLocaleDialog() {
        final List<AppLocale> locales = GarvetroApplication.createAppLocaleProvider().getAvailableProductionLocales();
        // names is filled in the same order as locales, so a row position in the list is also the
        // matching index into locales.
        List<String> names = new ArrayList<>();
        for (AppLocale locale : locales) {
            names.add(locale.getName());
        }

        final LocaleDialog dialog = new LocaleDialog(this, this, 0);
        dialog.setTitle(R.string.menu_locale);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        final LocaleSelectListener selectListener = new LocaleSelectListener(this, locales);
        // The list is set as the dialog's own view instead of dialog items. Row taps are therefore
        // relayed by hand as a dialog click, with the tapped position.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                selectListener.onClick(dialog, position);
            }
        });
        dialog.setView(list);
        // The cancel button gets a DismissClickListener. No locale is passed to that listener.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DismissClickListener(this));
        dialog.show();
    }
}
