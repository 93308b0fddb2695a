/*
 * Copies a compound button's checked state straight into the cart fragment's
 * saveOrderDetailsToUser flag on every toggle, reaching the fragment through the adapter.
 */
package app.cart;

import android.widget.CompoundButton;

public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final ShoppingCartFragment.CartAdapter holder;

    public CheckedChangeListener(ShoppingCartFragment.CartAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        holder.fragment.saveOrderDetailsToUser = isChecked;
    }
}
