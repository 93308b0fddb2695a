/*
 * Background worker that takes an authorization string and a JSON configuration from each incoming
 * intent and reads the configuration section by section. At the end it passes the authorization, a
 * new e_2 built from it, the analytics URL from the configuration and true to p.a. Intents are
 * handled one at a time on the IntentService worker thread. A parse failure in the authorization
 * or in a required configuration key ends handling of that intent before p.a is called, and
 * nothing is reported.
 */
package com.braintreepayments.api.internal;

import android.app.IntentService;
import android.content.Intent;

import b.v.p;

import c.e.a.i0.e_2;
import c.e.a.j0.b_2;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.models.Authorization;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsIntentService extends IntentService {


    public AnalyticsIntentService() {
        super(AnalyticsIntentService.class.getSimpleName());
        // With redelivery on, an intent whose handling had not finished when the process was
        // killed is delivered again, so the same configuration may be handled more than once.
        setIntentRedelivery(true);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent carries no extras to read, so the method returns before any parsing.
        if (intent == null) {
            return;
        }

        try {
            // The authorization is parsed first. If its string is rejected,
            // InvalidArgumentException skips everything below, including the configuration checks.
            Authorization authorization = Authorization.fromString(intent.getStringExtra("com.braintreepayments.api.internal.AnalyticsIntentService.EXTRA_AUTHORIZATION"));
            String configurationString = intent.getStringExtra("com.braintreepayments.api.internal.AnalyticsIntentService.EXTRA_CONFIGURATION");
            Set<String> challenges = new HashSet<>();

            String analyticsUrl = null;
            String environment = null;
            // A missing configuration is turned into a JSONException so that it ends in the same
            // silent catch as malformed JSON.
            if(configurationString == null) throw  new JSONException("Configuration cannot be null");
            JSONObject json = new JSONObject(configurationString);
            if (!json.isNull("assetsUrl")) {
                String assetsUrl = json.optString("assetsUrl", "");
            }
            // clientApiUrl, environment and merchantId are read with getString. A configuration
            // that lacks any of them throws JSONException, and p.a is never reached.
            String clientApiUrl = json.getString("clientApiUrl");
            JSONArray challengesJsonArray = json.optJSONArray("challenges");
            if (challengesJsonArray != null) {
                for (int i = 0; i < challengesJsonArray.length(); i++) {
                    // optString gives the element as text, or "" when it is absent, and the set
                    // collapses duplicates, so ["a","a"] yields one entry.
                    challenges.add(challengesJsonArray.optString(i, ""));
                }
            }

            environment = json.getString("environment");
            String merchantId = json.getString("merchantId");
            String merchantAccountId = null;
            // isNull is true both for an absent key and for an explicit JSON null. In either case
            // merchantAccountId stays a Java null instead of holding a string; the same pattern
            // guards the optional reads below.
            if (!json.isNull("merchantAccountId")) {
                merchantAccountId = json.optString("merchantAccountId", null);
            }

            JSONObject analytics = json.optJSONObject("analytics");
            // Optional sections are replaced by an empty object so the lookups below need no null
            // checks.
            if (analytics == null) {
                analytics = new JSONObject();
            }
            if (!analytics.isNull("url")) {
                // This is the one configuration value handed to p.a. It is null when the analytics
                // section or its url is absent or null.
                analyticsUrl = analytics.optString("url", null);
            }

            JSONObject braintreeApi = json.optJSONObject("braintreeApi");
            if (braintreeApi == null) braintreeApi = new JSONObject();
            String braintreeApiAccessToken = null;
            String braintreeApiUrl = null;
            if (!braintreeApi.isNull("accessToken")) {
                braintreeApiAccessToken = braintreeApi.optString("accessToken", "");
            }
            if (!braintreeApi.isNull("url")) {
                braintreeApiUrl = braintreeApi.optString("url", "");
            }

            JSONObject creditCards = json.optJSONObject("creditCards");
            // b_2.a receives creditCards exactly as optJSONObject returned it, which is null when
            // the section is missing or is not an object.
            b_2.a(creditCards);

            boolean paypalEnabled = json.optBoolean("paypalEnabled", false);

            JSONObject paypal = json.optJSONObject("paypal");
            if(paypal == null) {
                paypal = new JSONObject();
            }
            if (!paypal.isNull("displayName")) {
                paypal.optString("displayName", null);
            }
            if (!paypal.isNull("clientId")) {
                paypal.optString("clientId", null);
            }
            if (!paypal.isNull("privacyUrl")) {
                paypal.optString("privacyUrl", null);
            }
            if (!paypal.isNull("userAgreementUrl")) {
                paypal.optString("userAgreementUrl", null);
            }
            if (!paypal.isNull("directBaseUrl")) {
                paypal.optString("directBaseUrl", null);
            }
            if (!paypal.isNull("environment")) {
                paypal.optString("environment", null);
            }
            paypal.optBoolean("touchDisabled", true);
            if (!paypal.isNull("currencyIsoCode")) {
                paypal.optString("currencyIsoCode", null);
            }

            JSONObject androidPay = json.optJSONObject("androidPay");
            if(androidPay == null) {
                androidPay = new JSONObject();
            }
            androidPay.optBoolean("enabled",false);
            String androidPayGoogleAuthorizationFingerprint = null;
            if(!androidPay.isNull("googleAuthorizationFingerprint")) {
                androidPayGoogleAuthorizationFingerprint = androidPay.optString("googleAuthorizationFingerprint", null);
            }
            String androidPayEnvironment = null;
            if(!androidPay.isNull("environment")) {
                androidPayEnvironment = androidPay.optString("environment", null);
            }
            String googleMerchantId = null;
            if (!androidPay.isNull("displayName")) {
                googleMerchantId = androidPay.optString("displayName", "");
            }
            String payPalmerchantId = null;
            if(!androidPay.isNull("paypalClientId")) {
                payPalmerchantId = androidPay.optString("paypalClientId", "");
            }

            JSONArray supportedNetworksJsonArray = androidPay.optJSONArray("supportedNetworks");
            String[] networks = null;
            if(supportedNetworksJsonArray != null) {
                networks = new String[supportedNetworksJsonArray.length()];
                for (int i = 0; i < supportedNetworksJsonArray.length(); i++) {
                    try {
                        // An element that getString cannot return throws here. The exception is
                        // swallowed, so that slot stays null while the array keeps the input's
                        // length.
                        networks[i] = supportedNetworksJsonArray.getString(i);
                    } catch (JSONException ignored) {
                    }
                }
            }
            boolean threeDSecureEnabled = json.optBoolean("threeDSecureEnabled", false);

            JSONObject payWithVenmo = json.optJSONObject("payWithVenmo");
            if(payWithVenmo == null) {
                payWithVenmo = new JSONObject();
            }
            String payWithVenmoAccessToken = null;
            if (!payWithVenmo.isNull("accessToken")) {
                payWithVenmoAccessToken = payWithVenmo.optString("accessToken", "");
            }
            if (!payWithVenmo.isNull("environment")) {
                payWithVenmo.optString("environment", "");
            }
            if (!payWithVenmo.isNull("merchantId")) {
                payWithVenmo.optString("merchantId", "");
            }

            JSONObject kount = json.optJSONObject("kount");
            if(kount == null) {
                kount = new JSONObject();
            }
            if (!kount.isNull("kountMerchantId")) {
                kount.optString("kountMerchantId", "");
            }

            JSONObject unionPay = json.optJSONObject("unionPay");
            if(unionPay == null) {
                unionPay = new JSONObject();
            }
            unionPay.optBoolean("enabled", false);

            JSONObject visaCheckout = json.optJSONObject("visaCheckout");
            if(visaCheckout == null) {
                visaCheckout = new JSONObject();
            }
            // An absent or null apikey becomes "" rather than null.
            String visaApiKey = visaCheckout.isNull("apikey") ? "" : visaCheckout.optString("apikey", "");
            visaApiKey.equals("");
            if (!visaCheckout.isNull("externalClientId")) {
                visaCheckout.optString("externalClientId", "");
            }
            Set<String> visaSupportedCardTypes = b_2.a(visaCheckout).a();
            List<String> customSupportedCardTypeConstants = new ArrayList<>();
            for (String visaSupportedCardType : visaSupportedCardTypes) {
                // Locale.ROOT keeps the lowercasing independent of the device locale, so "American
                // Express" maps to "AMEX" on every device. Names outside the four cases add
                // nothing.
                switch (visaSupportedCardType.toLowerCase(Locale.ROOT)) {
                    case "visa":
                        customSupportedCardTypeConstants.add("VISA");
                        break;
                    case "mastercard":
                        customSupportedCardTypeConstants.add("MASTERCARD");
                        break;
                    case "discover":
                        customSupportedCardTypeConstants.add("DISCOVER");
                        break;
                    case "american express":
                        customSupportedCardTypeConstants.add("AMEX");
                        break;
                }
            }

            JSONObject graphQL =json.optJSONObject("graphQL");
            if(graphQL == null) {
                graphQL = new JSONObject();
            }
            String gatewayUrl = null;
            if (!graphQL.isNull("url")) {
                gatewayUrl = graphQL.optString("url", "");
            }
            JSONArray featuresArray = graphQL.optJSONArray("features");
            Set<String> gatewayFeaturesArray = new HashSet<>();
            if (featuresArray != null) {
                for (int i = 0; i < featuresArray.length(); i++) {
                    // Same rule as the challenges: a missing element becomes "", and duplicates
                    // collapse.
                    gatewayFeaturesArray.add(featuresArray.optString(i, ""));
                }
            }
            JSONObject samsungPay = json.optJSONObject("samsungPay");
            Set<String> samsungPaySupportedCardBrands = new HashSet<>();
            if(samsungPay == null) {
                samsungPay = new JSONObject();
            }
            String samsungPayDisplayName = null;
            if (!samsungPay.isNull("displayName")) {
                samsungPayDisplayName = samsungPay.optString("displayName", "");
            }
            String samsungPayServiceId = null;
            if(!samsungPay.isNull("serviceId")) {
                samsungPayServiceId = samsungPay.optString("serviceId", "");
            }
            try {
                // getJSONArray throws when supportedCardBrands is absent or is not an array, and
                // the catch then leaves the brand set empty. If an element fails partway, the
                // brands added before it are kept.
                JSONArray supportedCardBrands = samsungPay.getJSONArray("supportedCardBrands");
                for (int i = 0; i < supportedCardBrands.length(); i++) {
                    samsungPaySupportedCardBrands.add(supportedCardBrands.getString(i));
                }
            } catch (JSONException ignored) {
            }
            String samsungPayAuthorization = null;
            if(!samsungPay.isNull("samsungAuthorization")) {
                samsungPayAuthorization = samsungPay.optString("samsungAuthorization", "");
            }
            String samsungPayEnvironment = null;
            if(!samsungPay.isNull("environment")) {
                samsungPayEnvironment = samsungPay.optString("environment", "");
            }
            String cardinalAuthenticationJWT = null;
            if (!json.isNull("cardinalAuthenticationJWT")) {
                cardinalAuthenticationJWT = json.optString("cardinalAuthenticationJWT", null);
            }

            // Reached only after every required key has parsed. analyticsUrl may still be null
            // here, and the authorization is passed both as itself and wrapped in a new e_2.
            p.a(this, authorization, new e_2(authorization), analyticsUrl, true);
        } catch (InvalidArgumentException ignored) {
        } catch (JSONException ignored) {
        }
    }
}
