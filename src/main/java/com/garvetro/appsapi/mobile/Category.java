/*
 * Holds a catalogue category: title, slug, image URL, category and browse URLs, and a list of
 * SubCategory children. The six-argument constructor fills every field. The two-argument one sets
 * only the image URL and title, leaving slug, both URLs and children null until the setters are
 * called.
 */
package com.garvetro.appsapi.mobile;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {
    public String browseUrl;
    public String categoryUrl;
    public ArrayList<SubCategory> children;
    public String imageUrl;
    public String slug;
    public String title;

    public Category(String title, String slug, String imageUrl, String categoryUrl, String browseUrl,
                    ArrayList<SubCategory> children) {
        this.title        = title;
        this.slug         = slug;
        this.imageUrl     = imageUrl;
        this.categoryUrl  = categoryUrl;
        this.browseUrl    = browseUrl;
        this.children     = children;
    }

    /**
     * The parameter order is imageUrl then title, the reverse of the six-argument constructor,
     * which takes title first.
     */
    public Category(String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    //----------------------------------------------------------
    // Methods

    public String getBrowseUrl() {
        return browseUrl;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this category.
     */
    public ArrayList<SubCategory> getChildren() {
        return children;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public void setBrowseUrl(String browseUrl) {
        this.browseUrl = browseUrl;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    public void setChildren(ArrayList<SubCategory> children) {
        this.children = children;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
