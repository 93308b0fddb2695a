/*
 * Adds a nullable Long order id to the inherited RequestDtos.ErrorDataBase fields.
 */
package com.garvetro.appsapi.mobile;

public class CheckoutFinalizeResponse extends RequestDtos.ErrorDataBase {
    public Long orderId;

    public Long getOrderId() {
        return orderId;
    }
}
