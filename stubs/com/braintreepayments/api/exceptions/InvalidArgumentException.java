package com.braintreepayments.api.exceptions;

/**
 * Stand-in for the Braintree invalid argument error.
 */
public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
