package com.garvetro.appsapi.mobile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All brands, for the brand picker of the listing form.
 */
public class BrandsResponse implements Serializable {
    public ArrayList<Facets.Brand> brands;

    public ArrayList<Facets.Brand> getBrands() {
        return brands;
    }
}
