package com.garvetro.appsapi.mobile;

import java.io.Serializable;

/**
 * One search target of a keyword suggestion: its kind ("taxon", "brands", or "_all" for a
 * plain keyword search) and the slug or text to search for.
 */
public class Slug implements Serializable {
    public String type;
    public String slug;

    public String getType() {
        return type;
    }

    public String getSlug() {
        return slug;
    }

    public Slug() {
    }

    public Slug(String type, String slug) {
        this.type = type;
        this.slug = slug;
    }
}
