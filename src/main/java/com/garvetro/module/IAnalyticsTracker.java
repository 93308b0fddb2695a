/*
 * Declares the analytics events a tracker module reports: fragment screen changes, completed
 * purchases, and cart additions and removals. It extends IApplicationModule, and @Keep keeps its
 * names through ProGuard shrinking.
 */
package com.garvetro.module;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.garvetro.appsapi.mobile.Advert;
import com.garvetro.appsapi.mobile.CartLineItem;
import com.garvetro.appsapi.mobile.CartResponse;
import com.garvetro.appsapi.mobile.CheckoutFinalizeResponse;

import proguard.annotation.Keep;

@Keep
public interface IAnalyticsTracker extends IApplicationModule
{
    void trackFragmentTransaction(Activity pHostActivity, Fragment pFragment,
            String pTrackAs);

    void trackPurchase(CartResponse pCartResponse,
            CheckoutFinalizeResponse pCheckoutResponse);

    void addToCart(Advert pListItem, long pQuantity);

    void removeFromCart(CartLineItem pLineItem);
}
