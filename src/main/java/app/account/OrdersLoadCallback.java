/*
 * Receives the orders response for MyOrdersFragment, caches it on the fragment and redraws the
 * list. It records no load time, since loadOrders only tests whether orders is set.
 */
package app.account;

import com.garvetro.appsapi.mobile.OrdersResponse;

import app.base.BaseFragment2;

public class OrdersLoadCallback extends BaseFragment2.BaseCallback {
    private final MyOrdersFragment fragment;

    public OrdersLoadCallback(MyOrdersFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        OrdersResponse response = (OrdersResponse) result;
        fragment.orders = response;

        fragment.updateList();
    }
}
