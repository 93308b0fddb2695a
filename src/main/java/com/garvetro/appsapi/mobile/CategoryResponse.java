package com.garvetro.appsapi.mobile;

import java.io.Serializable;

/**
 * One category of the catalogue with its sub-categories and their adverts.
 */
public class CategoryResponse implements Serializable {
    public Category category;

    public Category getCategory() {
        return category;
    }
}
