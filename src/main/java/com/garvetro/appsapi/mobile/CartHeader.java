package com.garvetro.appsapi.mobile;

/**
 * The heading row of one store's group in the cart list: the store's name and logo.
 */
public class CartHeader {
    public String name;
    public String imageUrl;

    public CartHeader(Store store) {
        name = store.getDisplayName();
        imageUrl = store.getLogoUrl();
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
