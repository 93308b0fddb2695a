/*
 * Receives the advert list for MyAdsFragment. It records the load time first, so a non-refresh
 * loadAds within ten seconds is skipped, then stores the response and redraws the grid.
 */
package app.account;

import com.garvetro.appsapi.mobile.AccountAdvertListResponse;

import app.base.BaseFragment2;

public class MyAdsLoadCallback extends BaseFragment2.BaseCallback {
    private final MyAdsFragment fragment;

    public MyAdsLoadCallback(MyAdsFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        AccountAdvertListResponse response = (AccountAdvertListResponse) result;
        fragment.lastLoadTime = System.currentTimeMillis();
        fragment.adverts = response;

        fragment.updateList();
    }
}
