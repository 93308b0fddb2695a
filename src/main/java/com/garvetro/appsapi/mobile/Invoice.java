/*
 * Holds an invoice: its number, status, delivery type, postage carrier and tracking text, seller
 * id and name, line items, money amounts as BigDecimal, and four Date timestamps for payment,
 * readiness, dispatch and collection. It is a plain Serializable holder with a getter and setter
 * for each field and no logic. Any rule linking the fields, such as totals adding up, is not
 * enforced here.
 */
package com.garvetro.appsapi.mobile;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class Invoice implements Serializable {

    //----------------------------------------------------------
    // Response data

    public Date collectedAt;
    public String deliveryType;
    public BigDecimal discount;
    public Date dispatchedAt;

    /**
     * This double-underscore field is read and written through getFullAddress and setFullAddress,
     * whose names drop the underscores.
     */
    public String __fullAddress;
    public String invoiceNumber;
    /**
     * The list is shared with whoever passes or reads it, since setLineItems and getLineItems
     * neither copy nor check it.
     */
    public ArrayList<OrderLineItem> lineItems;

    public Date paidAt;
    public BigDecimal postage;
    public String postageCarrier;
    public String postageTracking;
    public Date readyAt;
    /**
     * Long wrapper, so an absent seller id is null rather than 0.
     */
    public Long sellerId;
    public String sellerName;
    public String status;
    public BigDecimal subtotal;
    public BigDecimal taxTotal;
    public BigDecimal total;

    //----------------------------------------------------------
    // Methods

    public Date getCollectedAt() {
        // Returns the stored Date object itself, so mutating it changes this invoice, and the same
        // holds for the other Date getters.
        return collectedAt;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public Date getDispatchedAt() {
        return dispatchedAt;
    }

    public String getFullAddress() {
        return __fullAddress;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public ArrayList<OrderLineItem> getLineItems() {
        return lineItems;
    }

    public Date getPaidAt() {
        return paidAt;
    }

    public BigDecimal getPostage() {
        return postage;
    }

    public String getPostageCarrier() {
        return postageCarrier;
    }

    public String getPostageTracking() {
        return postageTracking;
    }

    public Date getReadyAt() {
        return readyAt;
    }

    public Long getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getStatus() {
        return status;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public BigDecimal getTaxTotal() {
        return taxTotal;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setCollectedAt(Date collectedAt) {
        this.collectedAt = collectedAt;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    /**
     * Unlike CartResponse, the money setters here take a BigDecimal, so no parsing happens and
     * null is stored as given.
     */
    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public void setDispatchedAt(Date dispatchedAt) {
        this.dispatchedAt = dispatchedAt;
    }

    public void setFullAddress(String __fullAddress) {
        this.__fullAddress = __fullAddress;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setLineItems(ArrayList<OrderLineItem> lineItems) {
        this.lineItems = lineItems;
    }

    public void setPaidAt(Date paidAt) {
        this.paidAt = paidAt;
    }

    public void setPostage(BigDecimal postage) {
        this.postage = postage;
    }

    public void setPostageCarrier(String postageCarrier) {
        this.postageCarrier = postageCarrier;
    }

    public void setPostageTracking(String postageTracking) {
        this.postageTracking = postageTracking;
    }

    public void setReadyAt(Date readyAt) {
        this.readyAt = readyAt;
    }

    public void setSellerId(Long sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubtotal(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    public void setTaxTotal(BigDecimal taxTotal) {
        this.taxTotal = taxTotal;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }
}
