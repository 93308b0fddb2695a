package com.braintreepayments.api.models;

/**
 * Stand-in for the Braintree payment method nonce.
 */
public class PaymentMethodNonce {
    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
