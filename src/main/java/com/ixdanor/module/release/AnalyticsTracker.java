/*
 * Turns each tracking event into a short text line and passes it to a_2.a. Each method builds its
 * text from its arguments and calls a_2.a once. No state is kept between calls.
 */
package com.ixdanor.module.release;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import c.h.a.a_2;

import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.appsapi.mobile.CartLineItem;
import com.garvetro.appsapi.mobile.CartResponse;
import com.garvetro.appsapi.mobile.CheckoutFinalizeResponse;
import com.garvetro.module.IAnalyticsTracker;

/**
 * Reports screens, purchases and cart changes to the analytics kit that FabricInit starts.
 */
public class AnalyticsTracker implements IAnalyticsTracker {

    @Override
    public boolean execute(Context context) {
        // Always reports true, whatever the context.
        return true;
    }

    @Override
    public void trackFragmentTransaction(Activity pHostActivity, Fragment pFragment, String pTrackAs) {
        // The text is "screen " followed by pTrackAs; the activity and fragment are not read.
        a_2.a("screen " + pTrackAs);
    }

    @Override
    public void trackPurchase(CartResponse pCartResponse, CheckoutFinalizeResponse pCheckoutResponse) {
        // The text is the same for every purchase; neither response is read.
        a_2.a("purchase");
    }

    @Override
    public void addToCart(Advert pListItem, long pQuantity) {
        // Reads pListItem's id, so pListItem must not be null. For example, id 42 and quantity 3
        // give "add to cart 42 x3".
        a_2.a("add to cart " + pListItem.getId() + " x" + pQuantity);
    }

    @Override
    public void removeFromCart(CartLineItem pLineItem) {
        a_2.a("remove from cart");
    }
}
