/*
 * Carries one email_address string, readable and writable directly or through its getter and
 * setter.
 */
package com.garvetro.appsapi.mobile;

public class ShowSellerEmailResponse {

    public String getEmail_address() {
        return email_address;
    }

    public void setEmail_address(String email_address) {
        this.email_address = email_address;
    }

    public String email_address;
}
