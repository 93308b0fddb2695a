/*
 * Puts only token and amount into the intent; the library parcels the whole request, Google Pay
 * part included, under EXTRA_CHECKOUT_REQUEST.
 */
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

import com.braintreepayments.api.models.GooglePaymentRequest;

/**
 * Stand-in for the Braintree Drop-in request: getIntent(ctx) opens the plain DropInActivity.
 */
public class DropInRequest {
    public static final String EXTRA_CHECKOUT_REQUEST = "com.braintreepayments.api.EXTRA_CHECKOUT_REQUEST";

    private String clientToken;
    private String amount;
    private GooglePaymentRequest googlePaymentRequest;

    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public DropInRequest amount(String amount) {
        this.amount = amount;
        return this;
    }

    public DropInRequest googlePaymentRequest(GooglePaymentRequest request) {
        this.googlePaymentRequest = request;
        return this;
    }

    public String getClientToken() {
        return clientToken;
    }

    public String getAmount() {
        return amount;
    }

    public GooglePaymentRequest getGooglePaymentRequest() {
        return googlePaymentRequest;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class)
                .putExtra("com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN", clientToken)
                .putExtra("com.braintreepayments.api.dropin.EXTRA_AMOUNT", amount);
    }
}
