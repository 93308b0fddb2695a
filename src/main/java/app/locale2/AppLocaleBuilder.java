/*
 * Builder contract: set a name and dev webservice URL, then build.
 */
package app.locale2;

public interface AppLocaleBuilder {
    AppLocale build();

    AppLocaleBuilder withName(String name);

    AppLocaleBuilder withDevWebserviceUrl(String developerUrl);
}
