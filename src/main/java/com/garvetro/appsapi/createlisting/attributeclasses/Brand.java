/*
 * Holds a brand's name and slug, read through plain getters.
 */
package com.garvetro.appsapi.createlisting.attributeclasses;

public class Brand {
    public String name;
    public String slug;

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }
}
