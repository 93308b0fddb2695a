package com.garvetro.appsapi.mobile;

import java.io.Serializable;

/**
 * A user account: profile, contact address, sign-in details (user name and password, or the
 * OAuth provider, uid and token) and the newsletter (EDM) choice. It is both the session
 * details response and the body of the sign-up and update requests.
 */
public class User implements Serializable {
    public Long id;
    public String title;
    public String firstName;
    public String surname;
    public String username;
    public String emailAddress;
    public String password;
    public String currentPassword;
    public String phone;
    public String mobile;
    public String address;
    public String city;
    public String state;
    public String postcode;
    public String country;
    public Boolean edmEnabled;
    public String oauthProvider;
    public String oauthUid;
    public String oauthToken;

    public Long getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSurname() {
        return surname;
    }

    public String getUsername() {
        return username;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getPassword() {
        return password;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getCountry() {
        return country;
    }

    public Boolean getEdmEnabled() {
        return edmEnabled;
    }

    public String getOauthProvider() {
        return oauthProvider;
    }

    public String getOauthUid() {
        return oauthUid;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setEdmEnabled(Boolean edmEnabled) {
        this.edmEnabled = edmEnabled;
    }

    public void setOauthProvider(String oauthProvider) {
        this.oauthProvider = oauthProvider;
    }

    public void setOauthUid(String oauthUid) {
        this.oauthUid = oauthUid;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    /** The OAuth provider name ("facebook", "strava"); the same value as getOauthProvider. */
    public String getProvider() {
        return oauthProvider;
    }

    public void setProvider(String provider) {
        this.oauthProvider = provider;
    }

    /**
     * Placing adverts needs a complete profile: first name, surname, email address, phone and a
     * street address with city and postcode.
     */
    public boolean canPlaceAdverts() {
        for (String value : new String[]{firstName, surname, emailAddress, phone, address, city, postcode}) {
            if (value == null || value.trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
