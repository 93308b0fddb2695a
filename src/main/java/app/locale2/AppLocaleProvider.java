/*
 * Finds locales by webservice URL, lists production locales, and creates named builders.
 */
package app.locale2;

import java.util.List;

public interface AppLocaleProvider {
    AppLocale getAppLocaleForHostUrl(String webserviceUrl);

    List<AppLocale> getAvailableProductionLocales();

    AppLocaleBuilder getAppLocaleBuilder(String name);
}
