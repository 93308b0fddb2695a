/*
 * Resolves a two-letter country code into locale details (country name, language, currency,
 * display name and production server URL) and passes them to AppLocale through the
 * AppLocaleBuilder interface. The constructor does all the work: it normalises the code, fills the
 * public fields from a fixed table, then reads the server URL from a string resource keyed by the
 * code. Callers may then call withName and finish with build.
 */
package app.locale;

import android.content.Context;

import app.locale2.AppLocale;
import app.locale2.AppLocaleBuilder;
import app.util.FormatUtils;

import com.ixdanor.config.IxdaNorAppLocaleProvider;

import java.util.Arrays;
import java.util.Locale;

import proguard.annotation.KeepClassMembers;

@KeepClassMembers
public class CountryConfig implements AppLocaleBuilder {

    public String country;
    public String languageCode;
    /**
     * Every branch of the constructor's switch stores one of its own case codes here, and the
     * default branch stores AU. getStringResource reads this field, so it must be set before the
     * URL lookup.
     */
    public String mCountryCode;
    public String currency;
    public String currencyCode;
    public String currencySymbol;
    public String webserviceUrl;
    public String name;
    /**
     * Kept for getStringResource, which needs the app's resources and package name.
     */
    public Context mContext;

    public CountryConfig(Context context, String countryCode) {
        mContext = context;

        // fall back on the device's country
        if (FormatUtils.isEmpty(countryCode)) {
            // An empty or null code is replaced by the device locale's country, which then goes
            // through the same availability check as a passed-in code.
            countryCode = Locale.getDefault().getCountry();
        }

        // unsupported countries fall back to AU
        String[] availableCodes = IxdaNorAppLocaleProvider.AVAILABLE_COUNTRY_CODES_PROD;
        // Matching uses equals, so it is exact and case-sensitive: lower-case "nz", or any code
        // missing from the list, becomes "AU". A null list also gives "AU".
        if (availableCodes == null || !Arrays.asList(availableCodes).contains(countryCode))
            countryCode = "AU";

        // sets details for the country.
        switch (countryCode) {
            case "NZ":
                this.mCountryCode = countryCode;
                country = "New Zealand";
                languageCode = "en";
                currency = "New Zealand Dollars";
                currencyCode = "NZD";
                currencySymbol = "$";
                name = "Spokeline NZ";
                break;
            case "US":
                this.mCountryCode = countryCode;
                country = "United States of America";
                languageCode = "en";
                currency = "United States Dollars";
                currencyCode = "USD";
                currencySymbol = "$";
                name = "Spokeline USA";
                break;
            case "DE":
                this.mCountryCode = countryCode;
                country = "Deutschland";
                languageCode = "de";
                currency = "Euros";
                currencyCode = "EUR";
                currencySymbol = "€";
                name = "Spokeline DE";
                break;
            case "BE":
                this.mCountryCode = countryCode;
                country = "België";
                languageCode = "nl";
                currency = "Euros";
                currencyCode = "EUR";
                currencySymbol = "€";
                name = "Spokeline BE";
                break;
            case "NL":
                this.mCountryCode = countryCode;
                country = "Nederland";
                languageCode = "nl";
                currency = "Euros";
                currencyCode = "EUR";
                currencySymbol = "€";
                name = "Spokeline NL";
                break;
            case "GB":
                this.mCountryCode = countryCode;
                country = "Great Britain";
                languageCode = "en";
                currency = "Pounds";
                currencyCode = "GBP";
                currencySymbol = "£";
                name = "Spokeline GB";
                break;
            case "IE":
                this.mCountryCode = countryCode;
                country = "Ireland";
                languageCode = "en";
                currency = "Euros";
                currencyCode = "EUR";
                currencySymbol = "€";
                name = "Spokeline IE";
                break;
            case "CO":
                this.mCountryCode = countryCode;
                country = "Colombia";
                languageCode = "es";
                currency = "Pesos";
                currencyCode = "COP";
                currencySymbol = "$";
                name = "Spokeline CO";
                break;
            case "CA":
                this.mCountryCode = countryCode;
                country = "Canada";
                languageCode = "en";
                currency = "Canadian Dollars";
                currencyCode = "CAD";
                currencySymbol = "$";
                name = "Spokeline CA";
                break;
            case "AU":
            // Reached by AU and by any listed code that has no case of its own. mCountryCode is
            // forced to AU here, so the resource lookup matches the Australian values instead of
            // using the unmatched code.
            default:
                this.mCountryCode = "AU";
                country = "Australia";
                languageCode = "en";
                currency = "Australian Dollars";
                currencyCode = "AUD";
                currencySymbol = "$";
                name = "Spokeline AUS";
                break;
        }

        // the production server url for the country
        webserviceUrl = getStringResource("server_prod");
    }

    private String getStringResource(String key) {
        // The resource name is key + "_" + the lower-cased code, so "server_prod" with NZ gives
        // "server_prod_nz". Locale.US keeps the lower-casing independent of the device language.
        // If no such string exists, getIdentifier returns 0 and getString throws
        // Resources.NotFoundException.
        int id = mContext.getResources().getIdentifier(key + "_" + mCountryCode.toLowerCase(Locale.US), "string", mContext.getPackageName());
        return mContext.getResources().getString(id);
    }

    public String getWebserviceUrl() {
        return webserviceUrl;
    }

    @Override
    public AppLocale build() {
        return new AppLocale(country, mCountryCode, languageCode, currency, currencyCode, currencySymbol, webserviceUrl, name);
    }

    @Override
    public CountryConfig withName(String _name) {
        // Overwrites the table name and returns this, so the call can be chained before build.
        name = _name;
        return this;
    }

    @Override
    public CountryConfig withDevWebserviceUrl(String _developerUrl) {
        return this;
    }
}
