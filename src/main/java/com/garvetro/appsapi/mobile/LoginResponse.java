/*
 * Carries an email address and first name, exposed through two getters.
 */
package com.garvetro.appsapi.mobile;

public class LoginResponse {
    public String emailAddress;
    public String firstName;

    public String getEmailAddress(){
        return emailAddress;
    }

    public String getFirstName(){
        return firstName;
    }
}
