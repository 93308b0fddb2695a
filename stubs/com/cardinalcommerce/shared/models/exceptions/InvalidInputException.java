package com.cardinalcommerce.shared.models.exceptions;

/**
 * Stand-in for the Cardinal SDK's invalid input error (unchecked).
 */
public class InvalidInputException extends RuntimeException {
    public InvalidInputException(String message, Throwable cause) {
        super(message, cause);
    }
}
