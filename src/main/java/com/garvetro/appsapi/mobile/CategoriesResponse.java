package com.garvetro.appsapi.mobile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The top categories of the catalogue, each with its sub-categories.
 */
public class CategoriesResponse implements Serializable {
    public ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
