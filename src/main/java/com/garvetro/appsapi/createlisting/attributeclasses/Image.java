/*
 * Holds one image URL string with a single getter.
 */
package com.garvetro.appsapi.createlisting.attributeclasses;

public class Image {
    public String url;

    public String getUrl() {
        return url;
    }
}
