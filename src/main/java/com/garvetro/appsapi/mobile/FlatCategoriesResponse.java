/*
 * Holds categories as a flat list in which each taxon names its parent by id, and rebuilds tree
 * relations by scanning that list. getBySlug and getParent each find one taxon, getChildren
 * collects direct children, and getParents walks up the chain to the root. Every lookup is a
 * linear scan of taxons.
 */
package com.garvetro.appsapi.mobile;

import app.ui.widget.fab.CommonUtils;

import f.b.b.d_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class FlatCategoriesResponse implements Serializable {

    public ArrayList<FlatTaxon> taxons;

    //----------------------------------------------------------
    // Methods

    public FlatTaxon getBySlug(final String slug) {
        // Case-insensitive, so "Shoes" finds a taxon whose slug is "shoes". slug must not be null,
        // because equalsIgnoreCase is called on it.
        return CommonUtils.findFirstMatching(taxons, new d_2<FlatTaxon>() {
            @Override
            public boolean apply(FlatTaxon flatTaxon) {
                return slug.equalsIgnoreCase(flatTaxon.getSlug());
            }
        });
    }

    public ArrayList<FlatTaxon> getCategories() {
        return taxons;
    }

    public ArrayList<FlatTaxon> getChildren(final FlatTaxon parent) {
        ArrayList<FlatTaxon> ret = new ArrayList<>();
        for (FlatTaxon item : taxons) {
            // The parent id is boxed with Integer.valueOf so that it is compared with the Integer
            // parentId. A null parent is compared as null, which selects the items whose parentId
            // equals null under CommonUtils.objectsEqual.
            if (CommonUtils.objectsEqual(item.getParentId(), parent != null ? Integer.valueOf(parent.getId()) : null))
                ret.add(item);
        }
        return ret;
    }

    /**
     * Finds the taxon whose own id equals the argument. It serves as a parent lookup because
     * getParents passes it a parentId.
     */
    public FlatTaxon getParent(final int flatTaxonId) {
        return CommonUtils.findFirstMatching(taxons, new d_2<FlatTaxon>() {
            @Override
            public boolean apply(FlatTaxon flatTaxon) {
                return flatTaxon.getId() == flatTaxonId;
            }
        });
    }

    public ArrayList<FlatTaxon> getParents(FlatTaxon taxon) {
        ArrayList<FlatTaxon> ret = new ArrayList<>();
        // walk up the parent chain, with a cap on its length
        while (taxon != null && ret.size() <= 20) {
            ret.add(taxon);
            // getParentId() is checked for null before it is unboxed into getParent's int
            // parameter, and a null result from getParent ends the walk.
            taxon = taxon.getParentId() == null ? null : getParent(taxon.getParentId());
        }
        ret = CommonUtils.toArrayList(ret);
        // The walk collects the child first, so reversing puts the root first: C under B under A
        // is collected as [C, B, A] and returned as [A, B, C].
        Collections.reverse(ret);
        return ret;
    }

    //--------------------------------------------------------------------------
    // Nested
    public static class FlatTaxon implements Serializable {
        public int id;
        public Integer parentId;
        public String slug;
        public String title;

        //----------------------------------------------------------
        // Methods

        public int getId() {
            return id;
        }

        public Integer getParentId() {
            return parentId;
        }

        public String getSlug() {
            return slug;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}
