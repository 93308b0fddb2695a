/*
 * Builds one locale per country code in a fixed array by running a CountryConfig builder for each
 * code. Every lookup builds the whole list again, so locales are never cached between calls. A
 * webservice URL is resolved by scanning that fresh list.
 */
package com.ixdanor.config;

import android.content.Context;

import app.locale.CountryConfig;
import app.locale2.AppLocale;
import app.locale2.AppLocaleBuilder;
import app.locale2.AppLocaleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's locales: one CountryConfig for each production country code.
 */
public class IxdaNorAppLocaleProvider implements AppLocaleProvider {
    /**
     * The order matters: when two codes share a webservice URL, getAppLocaleForHostUrl returns the
     * earlier one.
     */
    public static final String[] AVAILABLE_COUNTRY_CODES_PROD = {"AU", "NZ", "US", "CA", "GB", "IE", "DE", "NL", "BE", "CO"};

    public final Context context;

    public IxdaNorAppLocaleProvider(Context context) {
        this.context = context;
    }

    @Override
    public AppLocale getAppLocaleForHostUrl(String webserviceUrl) {
        // The match is exact string equality, so a URL differing only by a trailing slash or case
        // finds nothing.
        for (AppLocale locale : getAvailableProductionLocales()) {
            if (locale.getWebserviceUrl().equals(webserviceUrl)) {
                return locale;
            }
        }
        // Null is returned when no production locale has this URL.
        return null;
    }

    @Override
    public List<AppLocale> getAvailableProductionLocales() {
        List<AppLocale> locales = new ArrayList<>();
        for (String code : AVAILABLE_COUNTRY_CODES_PROD) {
            locales.add(new CountryConfig(context, code).build());
        }
        return locales;
    }

    @Override
    public AppLocaleBuilder getAppLocaleBuilder(String name) {
        // The name is not checked against AVAILABLE_COUNTRY_CODES_PROD, so any code yields a
        // builder.
        return new CountryConfig(context, name);
    }
}
