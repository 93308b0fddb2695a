package com.garvetro.appsapi.mobile;

/**
 * The seller's phone number, revealed on request.
 */
public class ShowSellerPhoneResponse {
    public String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
