package com.google.android.gms.wallet;

/**
 * Stand-in for the Google Pay transaction info (total price, its status, currency).
 */
public final class TransactionInfo {
    public String totalPrice;
    public int totalPriceStatus;
    public String currencyCode;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final TransactionInfo info = new TransactionInfo();

        public Builder setTotalPrice(String totalPrice) {
            info.totalPrice = totalPrice;
            return this;
        }

        public Builder setTotalPriceStatus(int status) {
            info.totalPriceStatus = status;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            info.currencyCode = currencyCode;
            return this;
        }

        /**
         * build validates nothing here, whereas Google Pay's builder requires a currency code.
         */
        public TransactionInfo build() {
            return info;
        }
    }
}
