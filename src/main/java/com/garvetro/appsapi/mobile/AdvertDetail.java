/*
 * Full advert view: everything in Advert plus seller store and policy links, the seller's city,
 * how many products the seller has online, and a year. Each getter and setter touches only its own
 * field, with no checks or derived values.
 */
package com.garvetro.appsapi.mobile;

import java.io.Serializable;

public class AdvertDetail extends Advert implements Serializable {
    /**
     * Links are kept as raw strings; nothing here checks their format.
     */
    public String storeInfoURL;
    public String exchangePolicyURL;
    public String shippingAndDeliveryPolicyURL;
    public String sellerCityAddress = null;
    /**
     * Boxed Integer, like year below, so a missing value stays null rather than becoming 0.
     */
    public Integer sellerProductsOnline;
    public Integer year;

    public String getStoreInfoURL() {
        return storeInfoURL;
    }

    public void setStoreInfoURL(String storeInfoURL) {
        this.storeInfoURL = storeInfoURL;
    }

    public String getExchangePolicyURL() {
        return exchangePolicyURL;
    }

    public void setExchangePolicyURL(String exchangePolicyURL) {
        this.exchangePolicyURL = exchangePolicyURL;
    }

    public String getShippingAndDeliveryPolicyURL() {
        return shippingAndDeliveryPolicyURL;
    }

    public void setShippingAndDeliveryPolicyURL(String shippingAndDeliveryPolicyURL) {
        this.shippingAndDeliveryPolicyURL = shippingAndDeliveryPolicyURL;
    }

    public Integer getSellerProductsOnline() {
        return sellerProductsOnline;
    }

    public void setSellerProductsOnline(Integer sellerProductsOnline) {
        this.sellerProductsOnline = sellerProductsOnline;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public String getSellerCityAddress() {
        return sellerCityAddress;
    }

    public void setSellerCityAddress(String sellerCityAddress) {
        this.sellerCityAddress = sellerCityAddress;
    }
}
