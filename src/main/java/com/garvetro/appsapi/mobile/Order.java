package com.garvetro.appsapi.mobile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One order of the signed-in user: the delivery name and address, and its invoices (one per
 * store).
 */
public class Order implements Serializable {
    public String nameOnParcel;
    public String fullAddress;
    public ArrayList<Invoice> invoices;

    public String getNameOnParcel() {
        return nameOnParcel;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    /** The invoices; empty when the order has none. */
    public ArrayList<Invoice> getInvoices() {
        return invoices == null ? new ArrayList<>() : invoices;
    }
}
