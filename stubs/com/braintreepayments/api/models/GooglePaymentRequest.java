package com.braintreepayments.api.models;

import com.google.android.gms.wallet.TransactionInfo;

/**
 * Stand-in for the Braintree Google Pay request: holds the transaction info.
 */
public class GooglePaymentRequest {
    private TransactionInfo transactionInfo;

    public GooglePaymentRequest transactionInfo(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
        return this;
    }

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }
}
