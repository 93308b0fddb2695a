package com.garvetro.appsapi.mobile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The signed-in user's orders.
 */
public class OrdersResponse implements Serializable {
    public ArrayList<Order> orders;

    /** The orders; empty when there are none. */
    public ArrayList<Order> getOrders() {
        return orders == null ? new ArrayList<>() : orders;
    }
}
