/*
 * Accepts an object only when FormatUtils.isEmpty, applied to it cast to String, returns false.
 */
package app.cart;

import app.util.FormatUtils;

public class NonEmptyStringPredicate implements f.b.b.d_2 {
    public NonEmptyStringPredicate(ShoppingCartFragment.AddressViewHolder holder) { }

    @Override
    public boolean apply(Object text) {
        String str = (String) text;
        return !FormatUtils.isEmpty(str);
    }
}
