/*
 * Carries one invoice line whose values are set through the public fields and read through the
 * getters; there are no setters. Every field except featured is a boxed or reference type and so
 * can be null, and total is a BigDecimal that keeps decimal amounts exact.
 */
package com.garvetro.appsapi.mobile;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One bought item of an invoice: the advert it came from, its name, category, quantity, total
 * and status.
 */
public class OrderLineItem implements Serializable {
    public Long advert_id;
    public String advert_image_url;
    public String name;
    public String status;
    public BigDecimal total;
    public Integer quantity;
    public Facets.Taxon taxon;
    /**
     * A primitive boolean, so it reads false when never set, unlike the nullable fields above.
     */
    public boolean featured;

    public Long getAdvert_id() {
        return advert_id;
    }

    public String getAdvert_image_url() {
        return advert_image_url;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Facets.Taxon getTaxon() {
        return taxon;
    }

    public boolean getFeatured() {
        return featured;
    }
}
