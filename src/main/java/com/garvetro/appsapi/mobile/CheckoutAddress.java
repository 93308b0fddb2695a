/*
 * Holds two parallel groups of nine fields, shipping and billing, plus a coupon code, each filled
 * through its setter or its public field. copyShippingAddressToBilling makes the billing group
 * mirror the shipping group, and isBillingAndShippingEqual tests that mirror, so calling the copy
 * and then the test at once yields true. The copy is a snapshot: a shipping setter called after it
 * leaves billing unchanged, and the test returns false until the copy is made again.
 */
package com.garvetro.appsapi.mobile;

import java.io.Serializable;
import java.util.Objects;

/**
 * The body of a cart details update: shipping and billing address, contact and name fields, and
 * the coupon code. Unset fields are null and are left out of the request.
 */
public class CheckoutAddress implements Serializable {
    /**
     * Shipping group: these nine fields, from address to surname, pair one to one with the nine
     * billing fields below, in the same order.
     */
    public String address;
    public String city;
    public String state;
    public String postcode;
    public String country;
    public String phone;
    public String emailAddress;
    public String firstName;
    public String surname;
    /**
     * Billing group: each field must stay matched to its shipping counterpart in both
     * copyShippingAddressToBilling and isBillingAndShippingEqual, so a field added to one group
     * needs adding to both methods.
     */
    public String billingAddress;
    public String billingCity;
    public String billingState;
    public String billingPostcode;
    public String billingCountry;
    /**
     * billingPhone has no getter or setter here; it is set through this public field or by
     * copyShippingAddressToBilling.
     */
    public String billingPhone;
    public String billingEmailAddress;
    public String billingFirstName;
    public String billingSurname;
    /**
     * Not part of either group, so copying or comparing addresses never touches it; it has a
     * setter but no getter.
     */
    public String couponCode;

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

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSurname() {
        return surname;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public String getBillingCity() {
        return billingCity;
    }

    public String getBillingState() {
        return billingState;
    }

    public String getBillingPostcode() {
        return billingPostcode;
    }

    public String getBillingCountry() {
        return billingCountry;
    }

    public String getBillingEmailAddress() {
        return billingEmailAddress;
    }

    public String getBillingFirstName() {
        return billingFirstName;
    }

    public String getBillingSurname() {
        return billingSurname;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
    }

    public void setBillingState(String billingState) {
        this.billingState = billingState;
    }

    public void setBillingPostcode(String billingPostcode) {
        this.billingPostcode = billingPostcode;
    }

    public void setBillingCountry(String billingCountry) {
        this.billingCountry = billingCountry;
    }

    public void setBillingEmailAddress(String billingEmailAddress) {
        this.billingEmailAddress = billingEmailAddress;
    }

    public void setBillingFirstName(String billingFirstName) {
        this.billingFirstName = billingFirstName;
    }

    public void setBillingSurname(String billingSurname) {
        this.billingSurname = billingSurname;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    /** Copies every shipping field, phone included, into the matching billing field. */
    public void copyShippingAddressToBilling() {
        // Assigns references field by field, so billing then holds the very same String objects as
        // shipping, nulls included.
        billingAddress = address;
        billingCity = city;
        billingState = state;
        billingPostcode = postcode;
        billingCountry = country;
        billingPhone = phone;
        billingEmailAddress = emailAddress;
        billingFirstName = firstName;
        billingSurname = surname;
    }

    /** True when all nine billing fields equal their shipping fields. */
    public boolean isBillingAndShippingEqual() {
        // Objects.equals counts two nulls as equal, so a fresh object with every field null
        // returns true; billingCity "Leeds" with city null returns false.
        return Objects.equals(billingAddress, address)
                && Objects.equals(billingCity, city)
                && Objects.equals(billingState, state)
                && Objects.equals(billingPostcode, postcode)
                && Objects.equals(billingCountry, country)
                && Objects.equals(billingPhone, phone)
                && Objects.equals(billingEmailAddress, emailAddress)
                && Objects.equals(billingFirstName, firstName)
                && Objects.equals(billingSurname, surname);
    }
}
