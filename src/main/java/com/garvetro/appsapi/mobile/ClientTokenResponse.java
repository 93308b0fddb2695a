/*
 * Wraps a single client token string, with a getter and setter named after the field.
 */
package com.garvetro.appsapi.mobile;

public class ClientTokenResponse {
    public String client_token;

    public String getClient_token() {
        return client_token;
    }

    public void setClient_token(String client_token) {
        this.client_token = client_token;
    }
}
