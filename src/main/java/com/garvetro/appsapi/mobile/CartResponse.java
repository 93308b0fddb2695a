/*
 * Holds a cart's data: shipping and billing contact fields, coupon and stock flags, money amounts,
 * and the stores whose line items make up the cart. Money arrives as text through the setters and
 * is kept as BigDecimal, so a malformed amount fails when it is set rather than when it is read.
 * Three methods derive results from these fields. isBillingAndShippingEqual compares the two
 * addresses, isShippingAddressRequired scans each store's line items, and makeUpdateAddressRequest
 * copies both addresses into a new CheckoutAddress. None of the three changes the cart.
 */
package com.garvetro.appsapi.mobile;

import app.ui.widget.fab.CommonUtils;

import f.b.b.d_2;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CartResponse {
    //----------------------------------------------------------
    // Response data

    public String address;

    public String billingAddress;
    public String billingCity;
    public String billingCountry;
    public String billingEmailAddress;
    public String billingFirstName;
    public String billingPhone;
    public String billingPostcode;
    public String billingState;
    public String billingSurname;
    public Integer buyableQuantity;
    public String city;
    public String country;
    public String coupon;
    public String couponCode;
    /**
     * Boolean wrapper, like outOfStock and willBeOutOfStock, so null is a third state. Unboxing a
     * null throws NullPointerException, while Boolean.TRUE.equals, as isShippingAddressRequired
     * uses it, treats null as false.
     */
    public Boolean couponsAvailable;
    public BigDecimal discount;
    public String emailAddress;

    public String firstName;
    /**
     * Primitive long, so an id that was never set reads as 0 rather than null, unlike the Integer
     * and Boolean wrappers in this class.
     */
    public long id;

    public String messageToSeller;
    public String nItemsText;
    public Integer numLineItems;
    public Boolean outOfStock;
    public String phone;
    public BigDecimal postage;
    public String postcode;
    public String state;
    /**
     * Starts as an empty list, but setStores can replace it with any list, including null, which
     * is why isShippingAddressRequired checks for null before iterating.
     */
    public ArrayList<Store> stores = new ArrayList<>();
    public BigDecimal subtotal;
    public String surname;
    public BigDecimal tax;

    public BigDecimal total;
    public Boolean willBeOutOfStock;

    //----------------------------------------------------------
    // Methods

    public String getAddress() {
        return address;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public String getBillingCity() {
        return billingCity;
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

    public String getBillingPhone() {
        return billingPhone;
    }

    public String getBillingPostcode() {
        return billingPostcode;
    }

    public String getBillingState() {
        return billingState;
    }

    public String getBillingSurname() {
        return billingSurname;
    }

    public Integer getBuyableQuantity() {
        return buyableQuantity;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public Boolean getCouponsAvailable() {
        return couponsAvailable;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public long getId() {
        return id;
    }

    public String getNItemsText() {
        return nItemsText;
    }

    public Integer getNumLineItems() {
        return numLineItems;
    }

    public Boolean getOutOfStock() {
        return outOfStock;
    }

    public String getPhone() {
        return phone;
    }

    public BigDecimal getPostage() {
        return postage;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns the stored list itself, so adding or removing stores through it changes this cart.
     */
    public ArrayList<Store> getStores() {
        return stores;
    }


    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public String getSurname() {
        return surname;
    }

    public BigDecimal getTax() {
        return tax;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public Boolean getWillBeOutOfStock() {
        return willBeOutOfStock;
    }

    /**
     * True only when all nine billing fields equal their shipping counterparts under
     * CommonUtils.objectsEqual, and && stops at the first mismatch. Phone and email are part of
     * the check, so an identical street address with a different phone still gives false.
     */
    public boolean isBillingAndShippingEqual() {
        return CommonUtils.objectsEqual(billingAddress, address)
                && CommonUtils.objectsEqual(billingCity, city)
                && CommonUtils.objectsEqual(billingPostcode, postcode)
                && CommonUtils.objectsEqual(billingCountry, country)
                && CommonUtils.objectsEqual(billingState, state)
                && CommonUtils.objectsEqual(billingPhone, phone)
                && CommonUtils.objectsEqual(billingEmailAddress, emailAddress)
                && CommonUtils.objectsEqual(billingFirstName, firstName)
                && CommonUtils.objectsEqual(billingSurname, surname);
    }

    public boolean isShippingAddressRequired() {
        // Required as soon as any store has a line item bought online
        if (stores != null) {
            // Returns on the first store that has a qualifying item, so later stores are not
            // examined: with stores [A, B] where only A has a buy-online item, B is never visited.
            for (int i = 0; i < stores.size(); i++) {
                if (CommonUtils.anyMatch(stores.get(i).getCartLineItems(), new d_2<CartLineItem>() {
                    @Override
                    public boolean apply(CartLineItem i) {
                        // Boolean.TRUE.equals treats a null getBuyOnline() as false, so only items
                        // flagged true count.
                        return Boolean.TRUE.equals(i.getBuyOnline());
                    }
                })) {
                    return true;
                }
            }
        }
        // Reached when stores is null or empty, or when no store has a buy-online item.
        return false;
    }

    /**
     * Builds a new CheckoutAddress from the current field values, billing first and then shipping.
     * Eight fields of each kind are copied, and billingPhone and phone are not among them.
     */
    public CheckoutAddress makeUpdateAddressRequest() {
        CheckoutAddress request = new CheckoutAddress();
        request.setBillingAddress(getBillingAddress());
        request.setBillingCity(getBillingCity());
        request.setBillingState(getBillingState());
        request.setBillingPostcode(getBillingPostcode());
        request.setBillingCountry(getBillingCountry());
        request.setBillingEmailAddress(getBillingEmailAddress());
        request.setBillingFirstName(getBillingFirstName());
        request.setBillingSurname(getBillingSurname());

        request.setAddress(getAddress());
        request.setCity(getCity());
        request.setState(getState());
        request.setPostcode(getPostcode());
        request.setCountry(getCountry());
        request.setEmailAddress(getEmailAddress());
        request.setFirstName(getFirstName());
        request.setSurname(getSurname());

        return request;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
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

    public void setBillingPhone(String billingPhone) {
        this.billingPhone = billingPhone;
    }

    public void setBillingPostcode(String billingPostcode) {
        this.billingPostcode = billingPostcode;
    }

    public void setBillingState(String billingState) {
        this.billingState = billingState;
    }

    public void setBillingSurname(String billingSurname) {
        this.billingSurname = billingSurname;
    }

    public void setBuyableQuantity(Integer buyableQuantity) {
        this.buyableQuantity = buyableQuantity;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponsAvailable(Boolean couponsAvailable) {
        this.couponsAvailable = couponsAvailable;
    }

    /**
     * Parses the text into a BigDecimal and keeps its scale, so "5.00" gives 5.00, not 5. A null
     * argument throws NullPointerException and non-numeric text throws NumberFormatException, and
     * in both cases the old value stays in place.
     */
    public void setDiscount(String discount) {
        this.discount = new BigDecimal(discount);
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNItemsText(String nItemsText) {
        this.nItemsText = nItemsText;
    }

    public void setNumLineItems(Integer numLineItems) {
        this.numLineItems = numLineItems;
    }

    public void setOutOfStock(Boolean outOfStock) {
        this.outOfStock = outOfStock;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Parsed the same way as setDiscount; getPostage returns the BigDecimal, not the original
     * string.
     */
    public void setPostage(String postage) {
        this.postage = new BigDecimal(postage);
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStores(ArrayList<Store> stores) {
        this.stores = stores;
    }

    /**
     * Parsed like the other amounts. Nothing here checks that subtotal, tax, postage and discount
     * add up to total.
     */
    public void setSubtotal(String subtotal) {
        this.subtotal = new BigDecimal(subtotal);
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    /**
     * Stored exactly as parsed, with no rounding or change of scale.
     */
    public void setTax(String tax) {
        this.tax = new BigDecimal(tax);
    }

    /**
     * Example: setTotal("12.5") stores 12.5 with scale 1, and setTotal("1E+2") stores 1E+2, whose
     * toPlainString is "100".
     */
    public void setTotal(String total) {
        this.total = new BigDecimal(total);
    }

    public void setWillBeOutOfStock(Boolean willBeOutOfStock) {
        this.willBeOutOfStock = willBeOutOfStock;
    }
}
