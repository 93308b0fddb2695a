package com.garvetro.appsapi.createlisting.attributeclasses;

import java.math.BigDecimal;

/**
 * The attributes of a "variants" resource: stock count and price of one option combination.
 */
public class Variant {
    public String countOnHand;
    public BigDecimal price;
    public String sku;
}
