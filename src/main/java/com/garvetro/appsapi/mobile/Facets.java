/*
 * Holds the filter data for a product listing. It carries a price range, brand, gender and
 * availability facets, option types, and taxons in two forms: a deprecated flat list and a tree of
 * NestedTaxon nodes. Both search methods work only on the tree. findTaxon returns the first node
 * whose getSlug equals the slug, and findTaxonWithPath returns the chain of nodes from a top-level
 * root down to that node. Roots are walked in list order and each subtree depth-first, so with
 * duplicate slugs the earliest node wins.
 */
package com.garvetro.appsapi.mobile;

import app.util.FormatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Facets implements Serializable {
    public double minPrice ;
    public double maxPrice ;
    public ArrayList<Brand> brands;
    @Deprecated
    public ArrayList<Taxon> taxons;
    public ArrayList<NestedTaxon> nestedTaxons;
    public ArrayList<OptionType> optionTypes;
    public ArrayList<Facet> genders;
    public ArrayList<Facet> availability;
    public ArrayList<OptionValue> products;

    /**
     * Pre-order search that tests the node before its children and returns the first match from
     * any child subtree at once. slug must not be null, because equals is called on it.
     */
    private NestedTaxon findTaxonRecur(NestedTaxon taxon, String slug) {
        // taxon.getSlug() is Facet.getSlug, so the value compared is whatever
        // FormatUtils.firstNonEmpty picks from slug and name, not necessarily the slug field.
        if (slug.equals(taxon.getSlug())) {
            return taxon;
        } else if (!FormatUtils.isEmpty(taxon.getChildren())) {
            for (NestedTaxon child : taxon.getChildren()) {
                NestedTaxon ret = findTaxonRecur(child, slug);
                if (ret != null) return ret;
            }
        }
        return null;
    }

    /**
     * On success, path holds the nodes strictly below taxon, down to and including the match, and
     * taxon itself is added by the caller. Trace for root A, child B and grandchild C, searching
     * for C's slug: C returns true, B's loop prepends C, and A's loop prepends B, giving [B, C]. A
     * match at taxon itself leaves path empty.
     */
    private boolean findTaxonWithPathRecur(List<NestedTaxon> path, NestedTaxon taxon, String slug) {
        if (slug.equals(taxon.getSlug())) {
            return true;
        } else if (!FormatUtils.isEmpty(taxon.getChildren())) {
            for (NestedTaxon child : taxon.getChildren()) {
                boolean found = findTaxonWithPathRecur(path, child, slug);
                if (found) {
                    // the path is built from the match back up to the root
                    path.add(0, child);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when nestedTaxons is null or empty, or when no node matches.
     */
    public NestedTaxon findTaxon(String slug) {
        if (nestedTaxons != null) {
            for (NestedTaxon n : nestedTaxons) {
                NestedTaxon ret = findTaxonRecur(n, slug);
                if (ret != null) {
                    return ret;
                }
            }
        }
        return null;
    }

    /**
     * An empty list means no match, which is why ret.size() > 0 decides whether to stop. The
     * result is a list in every case, never null.
     */
    public List<NestedTaxon> findTaxonWithPath(String slug) {
        if (nestedTaxons != null) {
            for (NestedTaxon n : nestedTaxons) {
                List<NestedTaxon> ret = findTaxonWithPath(n, slug);
                if (ret.size() > 0) {
                    return ret;
                }
            }
        }
        return new ArrayList<>();
    }

    public ArrayList<Facet> getAvailability() {
        return availability;
    }

    public ArrayList<Brand> getBrands() {
        return brands;
    }

    public ArrayList<Facet> getGenders() {
        return genders;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public ArrayList<NestedTaxon> getNestedTaxons() {
        return nestedTaxons;
    }

    public ArrayList<OptionType> getOptionTypes() {
        return optionTypes;
    }

    public ArrayList<OptionValue> getProducts() {
        return products;
    }

    @Deprecated
    public ArrayList<Taxon> getTaxons() {
        return taxons;
    }

    /**
     * Sets both taxon forms in one call; the search methods read only nestedTaxons.
     */
    public void setTaxons(ArrayList<Taxon> taxons, ArrayList<NestedTaxon> nestedTaxons) {
        this.taxons = taxons;
        this.nestedTaxons = nestedTaxons;
    }

    /**
     * Puts tree in front of the path found below it, so the list runs root first and match last:
     * A, B, C gives [A, B, C]. If tree itself matches the result is [tree], and if nothing matches
     * the list stays empty.
     */
    public List<NestedTaxon> findTaxonWithPath(NestedTaxon tree, String slug) {
        List<NestedTaxon> ret = new ArrayList<>();
        if (findTaxonWithPathRecur(ret, tree, slug)) {
            ret.add(0, tree);
        }
        return ret;
    }

    //--------------------------------------------------------------------------
    // Nested classes

    public static class Brand extends Facet implements Serializable {}

    public static class Taxon extends Facet implements Serializable {
        public String title;

        public String getTitle() {
            return title;
        }

        /**
         * Overrides Facet.toString, which returns name, so a taxon displays its title.
         */
        @Override
        public String toString() {
            return title;
        }
    }

    public static class NestedTaxon extends Taxon implements Serializable {
        public ArrayList<NestedTaxon> children;

        public ArrayList<NestedTaxon> getChildren() {
            return children;
        }
    }

    public static class OptionType implements Serializable {
        public ArrayList<OptionValue> optionValues;
        public String presentation;

        public OptionType() {
        }

        public OptionType(String presentation, ArrayList<OptionValue> optionValues) {
            this.presentation = presentation;
            this.optionValues = optionValues;
        }

        public ArrayList<OptionValue> getOptionValues() {
            return optionValues;
        }

        public String getPresentation() {
            return presentation;
        }

        @Override
        public String toString() {
            return presentation;
        }
    }

    public static class OptionValue implements Serializable {
        public int count;
        public int id;
        public String name;
        public String presentation;

        public int getCount() {
            return count;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPresentation() {
            return presentation;
        }

        /**
         * Passes presentation first and name second to FormatUtils.firstNonEmpty.
         */
        @Override
        public String toString() {
            return FormatUtils.firstNonEmpty(presentation, name);
        }
    }

    public static class Facet implements Serializable {
        public String name;
        public String slug;
        /**
         * Integer, so a missing count is null. OptionValue uses a primitive int count instead,
         * which defaults to 0.
         */
        public Integer count;

        public Integer getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        /**
         * Unlike reading the slug field directly, this getter consults both slug and name, and it
         * is what the taxon searches compare against.
         */
        public String getSlug() {
            return FormatUtils.firstNonEmpty(slug, name);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
