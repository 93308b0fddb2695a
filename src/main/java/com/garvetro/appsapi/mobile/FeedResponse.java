/*
 * Holds the list of adverts for a feed, exposed through one getter.
 */
package com.garvetro.appsapi.mobile;

import java.util.ArrayList;

public class FeedResponse {
    public ArrayList<Advert> adverts;

    public ArrayList<Advert> getAdverts() {
        return adverts;
    }
}
