/*
 * Holds a taxon's name, slug and tree name, read through plain getters.
 */
package com.garvetro.appsapi.createlisting.attributeclasses;

public class Taxon {
    public String name;
    public String slug;
    public String treeName;

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getTreeName() {
        return treeName;
    }
}
