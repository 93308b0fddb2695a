package com.garvetro.appsapi.mobile;

import java.io.Serializable;

/**
 * One promotion slide of the home page: its image and the page it opens.
 */
public class PromoHero implements Serializable {
    public String imageUrl;
    public String pageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
