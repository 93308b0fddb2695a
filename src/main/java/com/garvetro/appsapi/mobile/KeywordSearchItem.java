/*
 * Pairs a keyword's display name with an array of Slug objects, and toString returns that name.
 */
package com.garvetro.appsapi.mobile;

import java.io.Serializable;

public class KeywordSearchItem implements Serializable {
    public String name;
    public Slug[] slugs;
    public String getName() {
        return name;
    }

    public Slug[] getSlugs() {
        return slugs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlugs(Slug[] slugs) {
        this.slugs = slugs;
    }

    @Override
    public String toString() {
        return name;
    }
}
