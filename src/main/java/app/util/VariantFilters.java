/*
 * Holds one shared, stateless filter whose apply accepts a Variant only when its count on hand is
 * above zero, so zero or negative stock is left out.
 */
package app.util;

import com.garvetro.appsapi.mobile.Variant;

public class VariantFilters {

    public static f.b.b.d_2<Variant> inStockFilter = new f.b.b.d_2<Variant>() {
        @Override
        public boolean apply(Variant variant) {
            return variant.getCountOnHand() > 0;
        }
    };
}
