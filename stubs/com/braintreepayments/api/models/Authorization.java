package com.braintreepayments.api.models;

import com.braintreepayments.api.exceptions.InvalidArgumentException;

/**
 * Stand-in for the Braintree authorization (a client token or tokenization key string).
 */
public class Authorization {
    private final String raw;

    protected Authorization(String raw) {
        this.raw = raw;
    }

    /** Parses an authorization; an empty one is rejected. */
    public static Authorization fromString(String value) throws InvalidArgumentException {
        if (value == null || value.trim().isEmpty()) {
            throw new InvalidArgumentException("Authorization provided is invalid: " + value);
        }
        return new Authorization(value.trim());
    }

    @Override
    public String toString() {
        return raw;
    }
}
