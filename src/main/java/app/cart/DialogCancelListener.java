/*
 * Treats cancelling a dialog the same way as leaving it: ShoppingCartFragment.navigateHome is
 * called with no intent to open.
 */
package app.cart;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final ShoppingCartFragment owner;

    public DialogCancelListener(ShoppingCartFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ShoppingCartFragment.navigateHome(owner, null);
    }
}
