/*
 * Holds one application locale's country, language, currency and webservice values, and derives
 * other values from them: a culture name, a fixed coordinate array per country, Android resource
 * lookups, and unit and state-code flags. The drawable and string lookups build a resource name
 * from an enum constant plus the lowercased country code, then fall back to the bare constant
 * name. Equality compares only the country code, name, language code, currency code and webservice
 * URL.
 */
package app.locale2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.ui.widget.fab.CommonUtils;

import com.garvetro.application.GarvetroApplication;

import java.util.Locale;

import proguard.annotation.KeepClassMembers;

/**
 * Basically a POJO that stores the country, language, currency and webservice
 * parameters of an application locale, produced by an {@link AppLocaleBuilder}.
 */

@KeepClassMembers
public class AppLocale {
    public String country;
    public String countryCode;
    public String languageCode;
    public String currency;
    public String currencyCode;
    public String currencySymbol;
    public String webserviceUrl;
    /**
     * May be null; getName then returns webserviceUrl instead, and equals compares that fallback
     * value.
     */
    public String name;

    /**
     * Constant names are used verbatim as string resource names, so renaming a constant changes
     * which resource is found.
     */
    public enum LocaleStringKey {
        support_contact;
    }

    /**
     * Constant names become drawable resource names; for example, logo_splash with country "AU" is
     * looked up first as "logo_splash_au".
     */
    public enum LocaleImageType {
        logo_splash,
        flag;
    }

    /**
     * No validation is done; a null countryCode makes the coordinate, culture, resource and equals
     * methods throw NullPointerException.
     */
    public AppLocale(String country, String countryCode, String languageCode, String currency, String currencyCode, String currencySymbol, String webUrl, String name) {
        this.country = country;
        this.countryCode = countryCode;
        this.languageCode = languageCode;
        this.currency = currency;
        this.currencyCode = currencyCode;
        this.currencySymbol = currencySymbol;
        this.webserviceUrl = webUrl;
        this.name = name;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    /**
     * Returns a fixed three-value array for six country codes and null for any other code,
     * including lowercase ones such as "us".
     */
    public double[] getCountryLatLngRad() {
        String str = this.countryCode;
        int index = -1;
        // The hash picks a candidate and equals confirms it, because different strings can share a
        // hash. For example, "US" hashes to 85*31+83 = 2718, matches, and selects index 0.
        switch (str.hashCode()) {
            case 2100:
                if (str.equals("AU")) {
                    index = 1;
                }
                break;
            case 2177:
                if (str.equals("DE")) {
                    index = 3;
                }
                break;
            case 2267:
                if (str.equals("GB")) {
                    index = 4;
                }
                break;
            case 2332:
                if (str.equals("IE")) {
                    index = 5;
                }
                break;
            case 2508:
                if (str.equals("NZ")) {
                    index = 2;
                }
                break;
            case 2718:
                if (str.equals("US")) {
                    index = 0;
                }
                break;
        }
        // The index stays -1 when no code matched, which reaches the default branch and returns
        // null.
        switch (index) {
            case 0:
                return new double[]{53.565904d, -117.371033d, 3200000.0d};
            case 1:
                return new double[]{-29.950489d, 133.54484d, 2373000.0d};
            case 2:
                return new double[]{-42.9311d, 171.124229d, 1138000.0d};
            case 3:
                return new double[]{51.009956d, 10.230237d, 480000.0d};
            case 4:
                return new double[]{54.5d, -4.3d, 560000.0d};
            case 5:
                return new double[]{53.441229d, -8.271261d, 250000.0d};
            default:
                return null;
        }
    }

    /**
     * For example, language "en" and country "GB" give "en-GB".
     */
    public String getCultureName() {
        return getLanguageCode() + "-" + getCountryCode();
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getCurrencySymbol() {
        return this.currencySymbol;
    }

    public Drawable getDrawableResource(LocaleImageType type) {
        Context context = GarvetroApplication.getContext();
        String localeDrawable = type.toString();
        // Lowercasing with Locale.US avoids locale-dependent case rules, such as the Turkish
        // dotless i, so that resource names stay stable on any device.
        String countryDrawable = localeDrawable + "_" + getCountryCode().toLowerCase(Locale.US);
        int resourceIdByString = context.getResources().getIdentifier(countryDrawable, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no resource has that name, so "flag_de" falls back to plain
        // "flag", and null is returned if neither exists.
        if (resourceIdByString == 0)
            resourceIdByString = context.getResources().getIdentifier(localeDrawable, "drawable", context.getPackageName());
        if (resourceIdByString != 0)
            return context.getResources().getDrawable(resourceIdByString);
        return null;
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    public String getName() {
        return name == null ? webserviceUrl : name;
    }

    public String getProdWebserviceURL() {
        return getWebserviceUrl();
    }

    /**
     * Looks up "support_contact_<country>" first, then the plain "support_contact";
     * null when neither resolves.
     */
    public String getStringResource(LocaleStringKey key) {
        Context context = GarvetroApplication.getContext();
        int resourceId = 0;
        // Only support_contact has a lookup branch; a key without a case leaves resourceId at 0
        // and yields null.
        switch(key) {
            case support_contact:
                String countryResource = key.toString() + "_" + getCountryCode().toLowerCase(Locale.US);
                resourceId = context.getResources().getIdentifier(countryResource, "string", context.getPackageName());
                if (resourceId == 0)resourceId = context.getResources().getIdentifier(key.toString(), "string", context.getPackageName());
        }
        return resourceId != 0 ? context.getResources().getString(resourceId) : null;
    }

    public String getWebserviceUrl() {
        return this.webserviceUrl;
    }

    public boolean submitShortStateCode() {
        // Exact, case-sensitive match against the country code: only "AU" and "US" return true.
        return CommonUtils.listOf(new String[]{"AU", "US"}).contains(getCountryCode());
    }

    public boolean isProdWebserviceURL() {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppLocale)) {
            return false;
        }
        AppLocale that = (AppLocale) obj;
        // Name is compared through getName, so a null name is compared as the webservice URL; any
        // other null field here throws NullPointerException.
        return this.getCountryCode().equals(that.getCountryCode()) && this.getName().equals(that.getName()) && this.getLanguageCode().equals(that.getLanguageCode()) && this.getCurrencyCode().equals(that.getCurrencyCode()) && this.getWebserviceUrl().equals(that.getWebserviceUrl());
    }

    public boolean useMiles() {
        // Depends on the device's default locale rather than this instance's countryCode: true
        // when the device country is US or GB.
        return CommonUtils.listOf(new String[]{"US", "GB"}).contains(Locale.getDefault().getCountry());
    }
}
