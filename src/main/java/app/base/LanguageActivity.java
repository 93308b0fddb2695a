package app.base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import b.b.k.k;

import app.locale2.AppLocale;

import com.garvetro.application.GarvetroApplication;
import com.ixdanor.R;

import java.util.List;

/**
 * A screen that follows the app's country: it remembers the country it was built for, offers the
 * country list, and rebuilds itself when the country changes.
 */
public abstract class LanguageActivity extends AppCompatActivity {

    /** The country this screen was built for. */
    public AppLocale currentLocale;
    /** The country list while it is open. */
    public Dialog localeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentLocale = GarvetroApplication.getAppLocale();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The country may have been changed on another screen meanwhile.
        AppLocale locale = GarvetroApplication.getAppLocale();
        if (currentLocale != null && !currentLocale.equals(locale)) {
            currentLocale = locale;
            refreshLanguage();
        }
    }

    @Override
    protected void onDestroy() {
        if (localeDialog != null && localeDialog.isShowing()) {
            localeDialog.dismiss();
        }
        localeDialog = null;
        super.onDestroy();
    }

    /** Shows the list of countries; picking one stores it and refreshes the screen. */
    public void showLocaleSelector() {
        showLocaleList(true);
    }

    /**
     * Shows the country list for a first choice: it stays until a country is picked, and a
     * second call while it is open does nothing.
     */
    public void showLocationChooser() {
        showLocaleList(false);
    }

    public void showLocaleList(boolean cancelable) {
        if (localeDialog != null && localeDialog.isShowing()) {
            return;
        }
        List<AppLocale> locales = GarvetroApplication.createAppLocaleProvider().getAvailableProductionLocales();
        CharSequence[] names = new CharSequence[locales.size()];
        for (int i = 0; i < locales.size(); i++) {
            names[i] = locales.get(i).getName();
        }
        k.a_2 builder = new k.a_2(this);
        builder.b(R.string.menu_locale);
        builder.a(names, new LocaleSelectListener(this, locales));
        builder.a.r = cancelable;
        localeDialog = builder.b();
    }

    /** Rebuilds the screen for the new country. */
    public void refreshLanguage() {
        recreate();
    }
}
